package com.sylero.wallet.ui.compose.wallet

import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.google.gson.Gson
import com.sylero.standin.BackendStandIn
import com.sylero.standin.ChainStandIn
import com.sylero.wallet.BuildConfig
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.core.Mnemonics
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.utils.MmkvHelper
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.ui.WalletActivity
import com.sylero.wallet.viewmodel.AccountViewModel
import java.math.BigDecimal
import java.math.BigInteger
import java.net.URI
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.web3j.crypto.Credentials

/**
 * The Wallet tab from the app's start (WalletActivity → HomeUI) against the backend and chain stand-ins on the
 * ports the app is set to, with a user logged in through the app's own login and funded on both.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private val chainNode = ChainStandIn()
    private val backend = BackendStandIn(chainNode)
    private val type = ChainStandIn.TOKENS[1] // AToken ("Type")

    private val setUp = object : ExternalResource() {
        override fun before() {
            MmkvHelper.getInstance("user").getMmkv().clearAll()
            MmkvHelper.getInstance().putBoolean("howToPlay", false)
            chainNode.start(URI(BuildConfig.web3jUrlBsc).port)
            backend.start(URI(BuildConfig.baseUrl).port)
            AccountViewModel().userLogin("123456", Gson().toJson(Credentials.create(Mnemonics.createWalletSeed(
                Mnemonics.createBackupMnemonicsList()))), mutableStateOf(LoadState.Empty)) {}
            val end = System.currentTimeMillis() + 10_000
            while (LocalUserBean.getToken().isEmpty()) {
                check(System.currentTimeMillis() < end) { "login timed out" }
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
                Thread.sleep(10)
            }
            chainNode.fundAll(LocalUserBean.getAddress())
            me.assets["BNB"] = BigDecimal("2.5")
            me.assets["Type"] = BigDecimal("50")
        }

        override fun after() {
            backend.stop()
            chainNode.stop()
        }
    }
    // Under the test clock the PIN field (size 0) asks for focus before it is placed; the field takes text all the same.
    private val rule = createAndroidComposeRule<WalletActivity>(CoroutineExceptionHandler { _, e ->
        if (e.message?.contains("BringIntoViewRequester") != true) throw e
    })

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(setUp).around(rule)

    private val me get() = backend.users.values.last()
    private val address get() = LocalUserBean.getAddress().lowercase()

    /** Opens [route] through the app's "activity_navigate" event, once HomeUI listens, until [shows] shows. */
    private fun go(route: String, shows: String) {
        val end = System.currentTimeMillis() + 15_000
        while (rule.onAllNodesWithText(shows, useUnmergedTree = true).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "$route did not open" }
            CoroutineScope(Dispatchers.Main).launch { Bus.with<String>("activity_navigate").post(route) }
            rule.waitForIdle()
            Thread.sleep(500)
            rule.waitForIdle()
        }
    }

    private fun waitText(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        waitFor(text) { rule.onAllNodesWithText(text, substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        return rule.onAllNodesWithText(text, substring, useUnmergedTree = true).onFirst()
    }

    /** Taps the last node showing [text] (a screen's button comes after its title), or the first. */
    private fun tap(text: String, first: Boolean = false) {
        waitText(text)
        // Frame by frame, so a screen that opens is laid out before its effects (a PIN field's focus) run.
        rule.mainClock.autoAdvance = false
        val nodes = rule.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes()
        var node: SemanticsNode? = if (first) nodes.first() else nodes.last()
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        rule.runOnUiThread { node!!.config[SemanticsActions.OnClick].action!!.invoke() }
        repeat(60) {
            rule.mainClock.advanceTimeByFrame()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        }
        rule.mainClock.autoAdvance = true
        rule.waitForIdle()
        Thread.sleep(850) // the screens drop taps within 800 ms of the last one
    }

    private fun type(text: String, index: Int = 0) {
        waitFor("text field $index") { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size > index }
        val field = rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes()[index]
        rule.runOnUiThread { field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text)) }
        rule.waitForIdle()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        try {
            rule.waitUntil(15_000) { done() }
        } catch (e: Throwable) {
            val screen = rule.onAllNodes(isRoot()).fetchSemanticsNodes().indices.joinToString("\n") {
                rule.onAllNodes(isRoot())[it].printToString()
            }
            throw AssertionError("timed out waiting for $what on\n$screen", e)
        }
    }

    /** The PIN screen that a wallet action opens (verifyPassword): the user's PIN, then OK. */
    private fun enterPin() {
        waitText(rule.activity.getString(com.sylero.wallet.R.string.wallet_enter_password))
        type("123456")
        tap(rule.activity.getString(com.sylero.wallet.R.string.wallet_sure))
    }

    @Test
    fun mainShowsAccountBalanceAndOnChainWallet() {
        go("Wallet", rule.activity.getString(com.sylero.wallet.R.string.wallet_my_assets))
        waitText("2.5", substring = true)
        tap(rule.activity.getString(com.sylero.wallet.R.string.wallet_app_wallet), first = true)
        waitText(LocalUserBean.getAddress())
        waitText("10", substring = true)
    }

    @Test
    fun onChainTokenTransferToTheAccountShowsItsReceipt() {
        go("WallettransferCurrency/Type/1000/false", "100%")
        tap("5")
        tap(rule.activity.getString(com.sylero.wallet.R.string.wallet_transfer))
        tap(rule.activity.getString(com.sylero.wallet.R.string.wallet_confirm))
        enterPin()
        waitFor("the token transfer") { chainNode.balanceOf(type, address) == BigInteger.valueOf(995_000_000) }
        waitText(rule.activity.getString(com.sylero.wallet.R.string.wallet_you_are_sending))
        waitFor("the receipt's fee") { rule.onAllNodesWithText("BNB", substring = true, useUnmergedTree = true)
            .fetchSemanticsNodes().any { n -> n.config.toString().contains(Regex("0\\.0\\d+ BNB")) } }
    }
}
