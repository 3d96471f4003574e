/*
 * Robolectric tests drive the input view that the Trime service builds. They cover the toolbar's
 * schema picker, settings list and wallet button, the next-word candidates with pinyin screening,
 * and the mining button with key taps that the wallet service counts and then reports. Each test
 * starts from a newly created service and an input view measured 1080 pixels wide and at most 1600
 * high, with the user store cleared. Rows that appear after a click must be laid out again before
 * they can be read by position. waitFor alternates main-looper idling with short sleeps, so work
 * on background dispatchers can finish.
 */
package com.belvebex.trime

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvebex.trime.core.Rime
import com.belvebex.trime.data.AppPrefs
import com.belvebex.trime.ime.adapter.ScreeningAdapter
import com.belvebex.trime.ime.adapter.ShowOptionsAdapter
import com.belvebex.trime.ime.adapter.ShowSettingsAdapter
import com.belvebex.trime.ime.core.Trime
import com.belvebex.trime.ime.keyboard.KeyboardView
import androidx.compose.runtime.mutableStateOf
import com.google.gson.Gson
import com.sylero.standin.BackendStandIn
import com.sylero.wallet.BuildConfig
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.core.Mnemonics
import com.sylero.wallet.core.utils.MmkvHelper
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.service.WalletService
import com.sylero.wallet.viewmodel.AccountViewModel
import com.sylero.wallet.viewmodel.LocalViewMode
import java.net.URI
import org.web3j.crypto.Credentials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Waits for work done on the main looper and on background dispatchers. */
fun waitFor(what: String, condition: () -> Boolean) {
    // 250 rounds with 20 ms sleeps allow about five seconds before the timeout, and idling first
    // lets main-looper posts run before each check.
    repeat(250) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting for $what")
}

@RunWith(RobolectricTestRunner::class)
class KeyboardTest {
    private lateinit var trime: Trime
    private lateinit var input: View

    @Before
    fun startKeyboard() {
        // Clearing the user store resets values such as miningMode, so one test cannot leak its
        // state into the next.
        MmkvHelper.getInstance("user").getMmkv().clearAll()
        trime = Robolectric.buildService(Trime::class.java).create().get()
        input = trime.onCreateInputView()
        // The width is exact and the height only bounded, so the view picks its own height and
        // layout then uses it.
        input.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1600, MeasureSpec.AT_MOST))
        input.layout(0, 0, 1080, input.measuredHeight)
    }

    /**
     * The !! makes a missing id fail at the lookup itself rather than later on a null.
     */
    private fun <T : View> view(id: Int): T = input.findViewById<T>(id)!!

    /**
     * A RecyclerView only has children for rows already laid out, so callers run layOut before
     * picking an option by position.
     */
    private fun RecyclerView.option(i: Int) = getChildAt(i).findViewById<TextView>(R.id.tv_option)!!

    private fun layOut() {
        input.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1600, MeasureSpec.AT_MOST))
        input.layout(0, 0, 1080, input.measuredHeight)
    }

    private fun tapKey(key: String) {
        val keyboard = view<KeyboardView>(R.id.main_keyboard_view)
        // Scans a 10-pixel grid column by column and takes the first point whose key label
        // matches; first throws if no grid point hits that key.
        val (x, y) = (0 until keyboard.width step 10).flatMap { x -> (0 until keyboard.height step 10).map { x.toFloat() to it.toFloat() } }
            .first { keyboard.keyAt(it.first, it.second) == key }
        val t = SystemClock.uptimeMillis()
        // A down event and an up event 50 ms later at the same point make one tap, and both share
        // the down time t.
        keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * A short click lists the schemas, and picking one switches schema and hides the panel; a long
     * click lists settings, where sound toggles and a schema row switches schema; the shop button
     * starts the wallet.
     */
    @Test
    fun toolbarOpensSchemaPickerSettingsAndTheWallet() {
        view<ImageView>(R.id.rime).performClick()
        val panel = view<View>(R.id.ll_show_options)
        val list = view<RecyclerView>(R.id.rv_show_options)
        assertEquals(View.VISIBLE, panel.visibility)
        assertTrue(list.adapter is ShowOptionsAdapter)
        layOut()
        // clover, easy_en, hangeul2set: the nine-key pinyin is left out while the 26-key one is chosen
        assertEquals(listOf("Pinyin", "English", "Korean 26 keys"), (0 until list.childCount).map { list.option(it).text.toString() })
        // Index 1 is English, so the schema becomes easy_en.
        list.option(1).performClick()
        assertEquals("easy_en", Rime.getSchemaId())
        assertEquals(View.GONE, panel.visibility)

        view<ImageView>(R.id.rime).performLongClick()
        assertTrue(list.adapter is ShowSettingsAdapter)
        layOut()
        // sound, vibration, the four schemas, clipboard; the selected schema is ticked
        assertEquals(7, list.childCount)
        // Sound and vibration sit at 0 and 1 and the schemas start at 2, so child 4 is the ticked
        // easy_en row and child 3 is clover_jiugong.
        assertEquals(View.VISIBLE, list.getChildAt(4).findViewById<View>(R.id.iv_choose)!!.visibility)
        assertFalse(AppPrefs.defaultInstance().keyboard.soundEnabled)
        list.getChildAt(0).performClick()
        assertTrue(AppPrefs.defaultInstance().keyboard.soundEnabled)
        // Laid out again after the toggle, so the row at index 3 is a current, positioned child.
        layOut()
        list.getChildAt(3).performClick()
        assertEquals("clover_jiugong", Rime.getSchemaId())
        // Once the nine-key schema is chosen, it appears in the picker list in place of the 26-key
        // pinyin.
        assertEquals(listOf("clover_jiugong", "easy_en", "hangeul2set"), ShowOptionsAdapter.getIncompleteSchemaIds())

        view<ImageView>(R.id.shop).performClick()
        // nextStartedActivity returns the intent that the shop click sent to the application.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.sylero.wallet.ui.WalletActivity", started.component?.className)
    }

    /**
     * Committing a character asks for the words that follow it, and the screening row shows their
     * pinyin; tapping a pinyin keeps only the matching candidate, taking a candidate clears both
     * rows, and the English schema gives no predictions.
     */
    @Test
    fun nextWordsForTheLastCharacterAreCandidatesAndScreeningFiltersThem() {
        val bar = view<LinearLayout>(R.id.candidate_view)
        fun candidates() = (0 until bar.childCount).map { (bar.getChildAt(it) as TextView).text.toString() }
        trime.commitText("你")
        // Predictions arrive after background work, so the bar is polled rather than read at once.
        waitFor("predictions") { bar.childCount > 0 }
        assertEquals(listOf("好", "们", "的", "是"), candidates())
        val screening = view<RecyclerView>(R.id.rv_screening)
        assertEquals(View.VISIBLE, view<View>(R.id.fl_screening).visibility)
        assertEquals(listOf("hao", "men", "de", "shi"), (screening.adapter as ScreeningAdapter).pingyin)
        layOut()
        // Option 1 is men, which leaves only 们.
        screening.option(1).performClick()
        assertEquals(listOf("们"), candidates())

        bar.getChildAt(0).performClick()
        waitFor("no predictions after a whole phrase") { bar.childCount == 0 }
        assertEquals(View.GONE, view<View>(R.id.fl_screening).visibility)

        Rime.selectSchema("easy_en")
        trime.commitText("你")
        // The condition is true at once, so this idles the main looper a single time before the
        // bar is checked.
        waitFor("English schema") { true }
        assertEquals(0, bar.childCount)
    }

    /**
     * Login against a backend on the base URL's port loads the main skin; the mining button starts
     * and ends mining on it, and two key taps are counted and then reported, which resets the
     * count and adds to today's mined amount.
     */
    @Test
    fun miningButtonAndKeysReachTheWalletService() {
        val backend = BackendStandIn()
        backend.start(URI(BuildConfig.baseUrl).port)
        try {
            val app = RuntimeEnvironment.getApplication()
            // Starting the application already started WalletService; building it here gives the
            // instance whose typingTimes the test reads.
            assertEquals(WalletService::class.java.name, shadowOf(app).nextStartedService.component?.className)
            val service = Robolectric.buildService(WalletService::class.java).create().get()
            LocalViewMode()
            // Login receives credentials as JSON, built from a wallet seed made from a fixed
            // twelve-word phrase.
            val keys = Credentials.create(Mnemonics.createWalletSeed(List(11) { "abandon" } + "about"))
            AccountViewModel().userLogin("135790", Gson().toJson(keys), mutableStateOf(LoadState.Empty)) {}
            waitFor("the main skin") { LocalUserBean.getMainSkinListBean()?.skinListBean != null }
            // single throws unless exactly one backend skin is marked main.
            val skin = backend.skins.values.single { it.main }

            val mining = view<ImageView>(R.id.mining)
            // The icon from before the click is kept, so a changed drawable shows that the button
            // reacted.
            val closed = mining.drawable
            mining.performClick()
            waitFor("startmining") { skin.mining && mining.drawable !== closed }
            assertTrue(MmkvHelper.getInstance("user").getBoolean("miningMode", false))
            waitFor("the mining main skin") { LocalUserBean.getMainSkinListBean()?.skinListBean?.isMining == true }

            tapKey("q")
            // Delete counts as typing too, so the count reaches 2.
            tapKey(KeyboardView.DELETE)
            waitFor("typing counted") { service.typingTimes == 2 }
            // A minute after typing starts (Constant.Num.ReportRecordTimeMillis) the service reports the batch.
            val end = System.currentTimeMillis() + 75_000
            // 75 seconds leaves a margin over the one-minute report delay, and check fails the
            // test if mintTime is still 0 by then.
            while (skin.mintTime == 0) { check(System.currentTimeMillis() < end) { "no typing report" }; Thread.sleep(200) }
            // Sending the report resets the counter to zero.
            assertEquals(0, service.typingTimes)
            assertTrue(skin.minedToday.signum() > 0)

            mining.performClick()
            waitFor("endmining") { !skin.mining }
        } finally {
            // The finally block stops the backend even when a wait times out, which frees its port
            // for other tests.
            backend.stop()
        }
    }
}
