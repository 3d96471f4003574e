package com.sylero.wallet.ui.compose

import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.Gson
import com.sylero.standin.BackendStandIn
import com.sylero.wallet.BuildConfig
import com.sylero.wallet.R
import com.sylero.wallet.WalletConfig
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.core.Mnemonics
import com.sylero.wallet.core.utils.MmkvHelper
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.ui.WalletActivity
import com.sylero.wallet.viewmodel.AccountViewModel
import java.net.ServerSocket
import java.net.URI
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.web3j.crypto.Credentials

/**
 * The app from its start (WalletActivity → HomeUI) against the backend stand-in on the port the app
 * is set to. A test that sets [loggedIn] starts with a user logged in through the app's own login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
abstract class ScreenTest(private val loggedIn: Boolean = false) {
    val backend = BackendStandIn()
    val words = Mnemonics.createBackupMnemonicsList()

    private val setUp = object : ExternalResource() {
        override fun before() {
            MmkvHelper.getInstance("user").getMmkv().clearAll()
            MmkvHelper.getInstance().putBoolean("howToPlay", false)
            // The stand-in's edition, so the silent update check on Home stays quiet.
            WalletConfig.AppConfig.version_name = "10.0.18"
            backend.start(URI(BuildConfig.baseUrl).port)
            beforeLaunch()
            if (loggedIn) {
                AccountViewModel().userLogin("123456", Gson().toJson(Credentials.create(Mnemonics.createWalletSeed(words))),
                    mutableStateOf(LoadState.Empty)) {}
                val end = System.currentTimeMillis() + 10_000
                while (LocalUserBean.getToken().isEmpty()) {
                    check(System.currentTimeMillis() < end) { "login timed out" }
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
                    Thread.sleep(10)
                }
            }
        }

        override fun after() {
            backend.stop()
            letLateWritesThrough()
        }
    }
    val rule = createAndroidComposeRule<WalletActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(setUp).around(rule)

    val me get() = backend.users.values.last()

    /** Runs after the stand-in starts and before the activity launches. */
    open fun beforeLaunch() {}

    /** What the app last asked Android to start. */
    fun started(): android.content.Intent? = shadowOf(rule.activity.application).nextStartedActivity

    @Suppress("DEPRECATION")
    fun clipboard(): String = (rule.activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager)
        .text.toString()

    /** Home → the personal center (the "me" icon at the top right). */
    fun openPersonalCenter() {
        waitText(str(R.string.wallet_home))
        tapTopRight()
        waitText(str(R.string.wallet_invitation_details))
    }

    companion object {
        init {
            // A free port for the stand-in, set before the app first reads BuildConfig.
            if (System.getProperty("wallet.baseUrl") == null) {
                System.setProperty("wallet.baseUrl", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
            }
        }
    }

    fun str(id: Int, vararg args: Any): String = rule.activity.getString(id, *args)

    /** Waits until a node with [text] shows (in any window, dialogs included). */
    fun waitText(text: String, substring: Boolean = false, timeout: Long = 10_000): SemanticsNodeInteraction {
        // A lazy list composes only what shows: scroll the vertical one that holds the text into view.
        val lists = hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)
        if (rule.onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().isEmpty()) {
            rule.onAllNodes(lists).fetchSemanticsNodes().indices.forEach {
                runCatching { rule.onAllNodes(lists)[it].performScrollToNode(hasText(text, substring)) }
            }
        }
        waitFor("\"$text\"", timeout) {
            rule.onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
        return rule.onAllNodesWithText(text, substring = substring, useUnmergedTree = true).onFirst()
    }

    fun tap(text: String, substring: Boolean = false) {
        val node = waitText(text, substring)
        runCatching { node.performScrollTo() }
        rule.clickFrameByFrame { node.performClick() }
    }

    fun waitFor(what: String, timeout: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeout
        // Frame by frame: work launched in a screen's coroutine scope goes on only with frames.
        while (!done()) {
            if (System.currentTimeMillis() > end) {
                throw AssertionError("timed out waiting for $what; on screen: " + shown() + "; toast: " + toast())
            }
            rule.mainClock.advanceTimeByFrame()
            rule.waitForIdle()
            Thread.sleep(10)
        }
    }

    /** Types into the index-th text field; replace clears it first. */
    fun type(text: String, index: Int = 0, replace: Boolean = false) {
        rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size > index }
        val field = rule.onAllNodes(hasSetTextAction())[index]
        if (replace) field.performTextReplacement(text) else field.performTextInput(text)
        // Lets the focused field settle (it scrolls itself into view) before the screen changes.
        rule.mainClock.advanceTimeBy(500)
        rule.waitForIdle()
    }

    /** Taps the clickable node (an icon with no text) that [pick] chooses by its bounds in the window. */
    fun tapIcon(pick: (List<Rect>) -> Rect) {
        val nodes = rule.onAllNodes(hasClickAction(), useUnmergedTree = true).fetchSemanticsNodes()
        val node = nodes.first { it.boundsInWindow == pick(nodes.map { n -> n.boundsInWindow }) }
        rule.onAllNodes(hasClickAction(), useUnmergedTree = true)[nodes.indexOf(node)].performClick()
        rule.waitForIdle()
        Thread.sleep(850)
    }

    /** The clickable icon at the top right (the title's right slot). */
    fun tapTopRight() = tapIcon { all -> all.filter { it.top < all.minOf { r -> r.top } + 200 }.maxBy { it.right } }

    /** The clickable icon at the top left (the title's back icon). */
    fun tapBack() = tapIcon { all -> all.filter { it.top < 400 && it.width < 200 }.minBy { it.left } }

    /** Every text on screen. */
    fun shown(): List<String> = rule.onAllNodes(hasText("", substring = true), useUnmergedTree = true)
        .fetchSemanticsNodes().mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString("") }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}

/** Runs [click], then 60 frames one by one, so a screen that opens is laid out before its delayed effects run. */
fun ComposeTestRule.clickFrameByFrame(click: () -> Unit) {
    mainClock.autoAdvance = false
    click()
    repeat(60) {
        mainClock.advanceTimeByFrame()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
    }
    mainClock.autoAdvance = true
    waitForIdle()
    Thread.sleep(850) // the screens drop taps within 800 ms of the last one
}

/**
 * Run after the stand-ins stop. Requests still under way end now and write their state from their own threads. Compose
 * hands each write on through a message on the main looper; one left there when Robolectric clears the looper after the
 * test never runs, and Compose stays busy for every later test. The main looper runs until they have ended.
 */
fun letLateWritesThrough() = repeat(10) {
    shadowOf(Looper.getMainLooper()).idle()
    Thread.sleep(50)
}
