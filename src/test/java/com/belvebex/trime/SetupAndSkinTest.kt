/*
 * Robolectric tests for first-run setup and for keyboard skins. The first follows the launcher
 * path: the splash opens the setup form, the form enables and selects the keyboard through system
 * settings, and the three-page wizard marks each step done and then opens the wallet; a user who
 * skipped before, with setup done, is sent to the wallet once. The second writes a skin folder
 * holding JSON and an image and posts it on the changeSkinJson bus. It then checks the keyboard
 * colours, the toolbar image, the stored looks and the answer on changeSkinJsonErrToApp, and
 * finally posts null to return to the default. The compose rule launches SetupActivityNew before
 * each test.
 */
package com.belvebex.trime

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.belvebex.trime.data.AppPrefs
import com.belvebex.trime.data.DataManager
import com.belvebex.trime.ime.core.Trime
import com.belvebex.trime.ime.keyboard.KeyboardView
import com.belvebex.trime.ime.service.ImeService
import com.belvebex.trime.ui.activity.SplashActivity
import com.belvebex.trime.ui.setup.SetupActivity2
import com.belvebex.trime.ui.setup.SetupActivityNew
import com.belvebex.trime.ui.setup.SetupFragment2
import com.sylero.wallet.WalletConfig
import com.sylero.wallet.bean.CurrentSkinBean
import com.sylero.wallet.bean.FailDataException
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.ui.WalletActivity
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SetupAndSkinTest {
    @get:Rule
    val compose = createAndroidComposeRule<SetupActivityNew>()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Flattened into DEFAULT_INPUT_METHOD below, this component marks Trime as the selected
     * keyboard.
     */
    private val trimeId get() = ComponentName(app, Trime::class.java)

    /** The services the application started, created as the system would. */
    private fun startedServices() = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()

    /** ButtonWallet takes one tap in 800 ms. */
    private fun tap(text: String) {
        // 850 ms is just over the 800 ms window, so each tap counts even right after the one
        // before.
        Thread.sleep(850)
        compose.onNodeWithText(text).performClick()
    }

    @Test
    fun launcherSetupFormWizardThenWallet() {
        // Robolectric records the start without running the service, so it is created by hand on
        // the next line.
        assertTrue(ImeService::class.java.name in startedServices())
        Robolectric.buildService(ImeService::class.java).create()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(SetupActivityNew::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // The splash finishes once it hands over to setup.
        assertTrue(splash.get().isFinishing)

        // while the keyboard is not set up, the wallet's input-method hook opens the wizard instead
        assertFalse(WalletConfig.AppConfig.setInputMethod(compose.activity))
        // nextStartedActivity removes intents in order, so each assertion consumes the start it
        // checks.
        assertEquals(SetupActivity2::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // SetupForm: step one enables the keyboard, step two selects it, then the wizard opens
        tap("Enable keyboard")
        // The first tap only opens the system input method settings; Trime is then listed as
        // enabled on the shadow manager.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(app).nextStartedActivity.action)
        val imm = app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        shadowOf(imm).setEnabledInputMethodInfoList(listOf(InputMethodInfo(app.packageName, Trime::class.java.name, "Trime", null)))
        // With Trime now enabled, the same button moves the form on to step 2.
        tap("Enable keyboard")
        compose.onNodeWithText("Step 2").assertExists()
        // With Trime stored as the default input method, the Select keyboard tap opens the wizard.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, trimeId.flattenToString())
        tap("Select keyboard")
        val wizard = shadowOf(app).nextStartedActivity
        assertEquals(SetupActivity2::class.java.name, wizard.component?.className)
        // Once the keyboard is enabled and selected, the hook returns true and opens nothing.
        assertTrue(WalletConfig.AppConfig.setInputMethod(compose.activity))

        // the wizard: every page done, the done buttons lead through the steps; the last opens the wallet
        val activity = Robolectric.buildActivity(SetupActivity2::class.java, wizard).setup().windowFocusChanged(true).get()
        shadowOf(Looper.getMainLooper()).idle()
        // Opening the wizard requests permission to write external storage.
        assertTrue(Manifest.permission.WRITE_EXTERNAL_STORAGE in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        // Each page is found by the tag f followed by its position.
        fun page(i: Int) = activity.supportFragmentManager.findFragmentByTag("f$i") as SetupFragment2
        // The resource a step marker was made from shows its state: setup_step_white while its
        // page is current, and setup_step_gray for step0 once all three are done.
        fun mark(id: Int) = shadowOf(activity.findViewById<View>(id)!!.background).createdFromResId
        for (i in 0..2) {
            waitFor("page $i") { activity.supportFragmentManager.findFragmentByTag("f$i")?.view?.isShown == true }
            assertEquals(R.drawable.setup_step_white, mark(listOf(R.id.step0, R.id.step1, R.id.step2)[i]))
            val done = page(i).requireView().findViewById<View>(R.id.done_text)!!
            assertEquals(View.VISIBLE, done.visibility)
            done.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(R.drawable.setup_step_gray, mark(R.id.step0))
        // idleFor moves the shadow clock on two seconds, so the delayed start of the wallet can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(WalletActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)

        // A user who skipped before, with the setup done: the wizard opens the wallet once.
        AppPrefs.defaultInstance().shared.edit().putBoolean("isSkip", true).commit()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Robolectric.buildActivity(SetupActivity2::class.java).setup().windowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Draining every queued start and counting the wallet ones checks that it opened exactly
        // once.
        assertEquals(1, generateSequence { shadowOf(app).nextStartedActivity }.count { it.component?.className == WalletActivity::class.java.name })
    }

    @Test
    fun walletSkinIsAppliedToTheKeyboardAndAnswered() {
        assertTrue(ImeService::class.java.name in startedServices())
        Robolectric.buildService(ImeService::class.java).create()
        val trime = Robolectric.buildService(Trime::class.java).create().get()
        val input = trime.onCreateInputView()
        val answers = mutableListOf<FailDataException>()
        // Unconfined runs the bus listener in the posting thread right away, so answers fills
        // without a dispatcher to drive it.
        val listeners = CoroutineScope(Dispatchers.Unconfined)
        Bus.with<FailDataException>("changeSkinJsonErrToApp").register(listeners) { answers += it }

        // an unzipped skin in the skin folder the keyboard named: its JSON and one image
        val dir = File(WalletConfig.AppConfig.skinParentPath, "0a1b/file").apply { mkdirs() }
        assertTrue(dir.path.startsWith(DataManager.getDataDir("backgrounds")))
        // A 4 by 4 PNG is enough for the toolbar image to load as a bitmap.
        File(dir, "rime.png").outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The colours are six-digit RGB, and the keyboard applies them opaque, so 112233 becomes
        // 0xFF112233.
        val json = File(dir, "skin.json").apply { writeText("""{"big_BGColor":"112233","key_TextColor":"FFEEDD","ToolBar_Rime_BGImage":"rime.png"}""") }
        // the answer carries the scheme applied: "third" for a skin, "default" without one
        fun post(bean: CurrentSkinBean?, scheme: String): List<Int> {
            // Each failed check posts the bean again, so a listener that is not yet ready still
            // gets one; polling stops once an answer carrying the scheme name arrives.
            waitFor("the skin answer") {
                answers.any { it.message == scheme }.also { if (!it) listeners.launch { Bus.with<CurrentSkinBean?>("changeSkinJson").post(bean) } }
            }
            // distinct folds the repeated answers caused by reposting into one code per value.
            return answers.filter { it.message == scheme }.map { it.code }.distinct()
        }

        // A skin that is applied answers code 0.
        assertEquals(listOf(0), post(CurrentSkinBean("0a1b", json.path, "skin.json"), "third"))
        val looks = AppPrefs.defaultInstance().looks
        assertEquals("third", looks.selectedColor)
        assertEquals("0a1b", looks.thirdColorSkinId)
        // The main background takes big_BGColor as opaque 0xFF112233.
        assertEquals(0xFF112233.toInt(), (input.findViewById<View>(R.id.main)!!.background as ColorDrawable).color)
        assertEquals(0xFFFFEEDD.toInt(), input.findViewById<KeyboardView>(R.id.main_keyboard_view)!!.keyTextColor)
        assertTrue(input.findViewById<ImageView>(R.id.rime)!!.drawable is BitmapDrawable)

        // Posting null answers -1 and restores the E5E9F1 background and the tools_rime drawable.
        assertEquals(listOf(-1), post(null, "default"))
        assertEquals("default", looks.selectedColor)
        assertEquals(0xFFE5E9F1.toInt(), (input.findViewById<View>(R.id.main)!!.background as ColorDrawable).color)
        assertEquals(R.drawable.tools_rime, shadowOf(input.findViewById<ImageView>(R.id.rime)!!.drawable).createdFromResId)
    }
}
