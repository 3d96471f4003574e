/*
 * Drives the skin screens end to end from a logged-in start: opening a skin's details from the
 * home or personal-center list, using a skin, upgrading, repairing, mapping boxes, and the
 * refusals for a mining or listed skin, plus one download that a local socket cuts short. Most
 * tests tap through the UI with helpers inherited from ScreenTest, then check both what the screen
 * shows and the backend's skin and asset records. Tests also edit those records directly, such as
 * mintTime or durability, to set up the next step. A Bus listener plays the keyboard side: it
 * records each skin it is sent and answers after a delay, and its coroutine scope is cancelled
 * after each test.
 */
package com.sylero.wallet.ui.compose

import com.sylero.wallet.R
import com.sylero.wallet.bean.CurrentSkinBean
import com.sylero.wallet.bean.FailDataException
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.ui.compose.home.downloadSkinFiles
import com.sylero.wallet.viewmodel.ShopViewModel
import java.io.File
import java.io.IOException
import java.net.ServerSocket
import java.math.BigDecimal
import kotlin.concurrent.thread
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The skin jobs from the app's start, logged in, against the backend stand-in. */
class SkinJobsTest : ScreenTest(loggedIn = true) {
    /**
     * Recomputed on each read from the backend's live map, so it reflects owner and main-flag
     * changes made during a test. Its order follows backend.skins' iteration order, which
     * openDetailsOf relies on to find a card's position.
     */
    private val mine get() = backend.skins.values.filter { it.owner == me.id }
    /**
     * Picks the first owned skin that is not main, and throws NoSuchElementException if every
     * owned skin is main. Tests store it in a val first, because once that skin becomes main this
     * getter would pick another one.
     */
    private val other get() = mine.first { !it.main }

    /** Stands in for the keyboard service: applies nothing, answers each skin with code 0. */
    private val keyboard = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Holds every non-null skin the app posted on "changeSkinJson", in arrival order; the use test
     * reads the last one.
     */
    private val applied = mutableListOf<CurrentSkinBean>()

    /**
     * Cancelling the scope also cancels any answer still waiting out its delay, so none is posted
     * after the test ends.
     */
    @After
    fun stopKeyboard() = keyboard.cancel()

    /**
     * Only tests that apply a skin call this; until it is called, nothing answers the app's skin
     * change.
     */
    private fun answerAsKeyboard() {
        Bus.with<CurrentSkinBean?>("changeSkinJson").register(keyboard) { skin ->
            skin ?: return@register
            applied += skin
            // A keyboard takes a moment to apply a skin before it answers.
            keyboard.launch { delay(1500); Bus.with<FailDataException>("changeSkinJsonErrToApp").post(FailDataException(0, "ok")) }
        }
    }

    /**
     * fromHome picks the entry. true taps the home change-skin button, false taps the my-skin
     * entry, and null taps nothing, expecting the my-skin list to be on screen already, as it is
     * after tapBack from a details page.
     */
    private fun openDetailsOf(id: Int, fromHome: Boolean? = true) {
        fromHome?.let { tap(if (it) str(R.string.wallet_home_change_skin) else str(R.string.wallet_my_skin)) }
        waitText(str(R.string.wallet_my_skin))
        // Waits until at least two cards carry either the change-skin or the using label, so the
        // list has loaded before a card index is computed.
        waitFor("both skins") { shown().count { it == str(R.string.wallet_home_change_skin) } + shown().count { it == str(R.string.wallet_home_using) } >= 2 }
        // My skins lists the theme list in the stand-in's order; the card of skin id is tapped.
        val index = mine.indexOfFirst { it.id == id }
        // Cards are found by their button text, so the main skin is matched by the using label and
        // any other skin by the change-skin label.
        val label = if (mine[index].main) str(R.string.wallet_home_using) else str(R.string.wallet_home_change_skin)
        // The count covers only earlier skins with the same label. Example: mine = [main A, B, C]
        // and id = C gives the change-skin label and sameLabelBefore = 1, so the second
        // change-skin node is tapped.
        val sameLabelBefore = mine.take(index).count { it.main == mine[index].main }
        rule.onAllNodes(androidx.compose.ui.test.hasText(label), useUnmergedTree = true)[sameLabelBefore].let {
            it.performClickSafely()
        }
        // The details page shows "#id", which confirms that the intended card opened.
        waitText("#$id")
    }

    /**
     * After the click and the idle wait, the 850 ms sleep spaces this tap from the next one, the
     * same wait ShopTest uses for buttons that take one tap in 800 ms.
     */
    private fun androidx.compose.ui.test.SemanticsNodeInteraction.performClickSafely() {
        performClick()
        rule.waitForIdle()
        Thread.sleep(850)
    }

    @Test
    fun h7h8MySkinsOpensDetailsAndUsingASkinLoadsItIntoTheKeyboard() {
        // Registered before any tap, so the app's skin change gets its answer.
        answerAsKeyboard()
        waitText(str(R.string.wallet_home_change_skin))
        val target = other
        openDetailsOf(target.id)
        tap(str(R.string.wallet_home_change_skin))
        waitText(str(R.string.wallet_sure_to_use))
        tap(str(R.string.wallet_sure))
        // Waits up to 20 s, longer than the default, since the keyboard's answer alone takes 1.5
        // s. target.main is read live from the backend record.
        waitFor("changemain", 20_000) { target.main }
        waitFor("the toast") { toast() == str(R.string.wallet_skin_changed_successfully) }
        // The zip was unpacked under skinParentPath/md5(id) and its JSON handed to the keyboard.
        val skin = applied.last()
        assertTrue(File(skin.jsonPath).isFile)
        assertTrue(skin.jsonPath.contains(skin.skinId))
        waitText(str(R.string.wallet_home_change_skin))
    }

    /** A skin download that breaks off part way fails, so the short zip is not taken for the skin. */
    @Test
    fun aSkinDownloadThatBreaksOffFails() {
        // Port 0 lets the system pick a free port; the thread serves exactly one request.
        val server = ServerSocket(0)
        thread {
            server.accept().use {
                val request = it.getInputStream().bufferedReader()
                // Reads header lines until the blank line that ends them.
                while (request.readLine().isNotEmpty()) Unit
                // Promises 4096 body bytes but sends only 1024, and leaving use closes the socket,
                // so the body stops short.
                it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 4096\r\n\r\n".toByteArray() + ByteArray(1024))
            }
        }
        val parent = File(rule.activity.cacheDir, "skin-download").path
        // runCatching keeps the thrown error so the assertion can print it; a normal return leaves
        // failure null and fails the check.
        val failure = runCatching {
            runBlocking { downloadSkinFiles("$parent/download.zip", parent, ShopViewModel(), "http://127.0.0.1:${server.localPort}/skin.zip") }
        }.exceptionOrNull()
        server.close()
        assertTrue("$failure", failure is IOException)
    }

    @Test
    fun usingIsRefusedWhileTheMainSkinMines() {
        waitText(str(R.string.wallet_home_change_skin))
        // Picks the first roughly square icon between 200 and 300 px wide; after tapping it, the
        // mining label must appear.
        tapIcon { all -> all.first { abs(it.width - it.height) < 2 && it.width > 200 && it.width < 300 } }
        waitText(str(R.string.wallet_home_mining))
        openPersonalCenter()
        // false opens the list from the personal center's my-skin entry instead of the home
        // button.
        openDetailsOf(other.id, fromHome = false)
        tap(str(R.string.wallet_home_change_skin))
        waitFor("the refusal") { toast() == str(R.string.wallet_in_use_1) }
    }

    @Test
    fun usingIsRefusedForASkinOnTheMarket() {
        val listed = other
        var done = false
        // Puts the skin on the market through the view model directly, at amount 2, and waits for
        // its callback before the details are opened.
        ShopViewModel().onShelves(mapOf("nftId" to listed.id.toString(), "amount" to "2")) { done = true }
        waitFor("the listing") { done }
        openDetailsOf(listed.id)
        tap(str(R.string.wallet_home_change_skin))
        waitFor("the refusal") { toast() == str(R.string.wallet_skin_sale) }
        // The refused skin must not have become main.
        assertTrue(!listed.main)
    }

    /**
     * Returns the activity-scoped LocalViewMode, which the mapping test reads to check the result.
     */
    private fun getLocalViewModeForTest() = androidx.lifecycle.ViewModelProvider(rule.activity)[com.sylero.wallet.viewmodel.LocalViewMode::class.java]

    @Test
    fun h9h11UpgradeIsRefusedBeforeItsTimeThenLevelsUpAndShowsTheHint() {
        waitText(str(R.string.wallet_home_change_skin))
        val skin = other
        openDetailsOf(skin.id)
        tap(str(R.string.wallet_upgrade))
        // The first attempt is refused with a countdown of 600 minutes.
        waitFor("the countdown refusal") { toast() == str(R.string.wallet_minutes_to_upgrade, "600") }
        // The "?" by the upgrade time shows the rule from getBasicRule.
        tapIcon { all -> all.filter { it.width < 50 && abs(it.width - it.height) < 3 }.minBy { it.left } }
        waitText(str(R.string.wallet_upgrade_time_hint, "600", "20"))
        tap(str(R.string.wallet_confirm))
        // Sets the skin's mintTime to its upTime on the backend record, so the second attempt is
        // not refused for time.
        skin.mintTime = skin.upTime
        tapBack()
        // null is used because tapBack left the my-skin list on screen, so no entry needs tapping.
        openDetailsOf(skin.id, fromHome = null)
        tap(str(R.string.wallet_upgrade))
        waitText(str(R.string.wallet_confirm_upgrade_cost))
        tap(str(R.string.wallet_confirm))
        // Level 2 on the backend record confirms a single level-up.
        waitFor("upgrade") { skin.level == 2 }
        waitText(str(R.string.wallet_upgrade_result))
        tap(str(R.string.wallet_upgrade_result))
        waitText(str(R.string.wallet_skin_attribute_details))
    }

    @Test
    fun repairIsRefusedAtFullDurabilityThenRepairsAndReloads() {
        waitText(str(R.string.wallet_home_change_skin))
        val skin = other
        openDetailsOf(skin.id)
        tap(str(R.string.wallet_repair_1))
        waitFor("the full refusal") { toast() == str(R.string.wallet_full_durability) }
        // Lowering durability on the backend record lets the reopened details show 50 and accept a
        // repair.
        skin.durability = 50
        tapBack()
        openDetailsOf(skin.id, fromHome = null)
        waitText("50")
        tap(str(R.string.wallet_repair_1))
        waitText(str(R.string.wallet_please_confirm_cost))
        tap(str(R.string.wallet_confirm))
        waitFor("repair") { skin.durability == 100 }
        waitText("100%")
        // assertEquals on BigDecimal compares scale too, so the balance must be exactly 95.0, not
        // 95.
        assertEquals(BigDecimal("95.0"), me.assets["Testcoin"])
    }

    @Test
    fun mappingBoxesWithinTheBalanceOpensTheResult() {
        openPersonalCenter()
        // The entry's label carries the box count, here 2.
        tap(str(R.string.wallet_mapping_blind_box) + " (2)")
        // Typing 5 asks for more than the balance and is refused; 1 then replaces it.
        type("5")
        tap(str(R.string.wallet_mapping))
        waitFor("the balance refusal") { toast() == str(R.string.wallet_Insufficient_balance) }
        type("1", replace = true)
        tap(str(R.string.wallet_mapping))
        waitText(str(R.string.wallet_mapping_success))
        tap(str(R.string.wallet_confirm))
        // equals with BigDecimal.ONE also requires scale 0.
        waitFor("mystery/map") { me.assets["Mystery"] == BigDecimal.ONE }
        // The mapping must be recorded exactly once in the activity's LocalViewMode.
        assertEquals(1, getLocalViewModeForTest().mapDataBeans.size)
    }
}
