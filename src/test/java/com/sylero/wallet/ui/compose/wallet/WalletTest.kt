package com.sylero.wallet.ui.compose.wallet

import android.os.Looper
import android.os.SystemClock
import androidx.compose.ui.test.IdlingResource
import org.junit.Before
import com.sylero.wallet.viewmodel.WalletViewModel
import com.sylero.wallet.viewmodel.LocalViewMode
import com.sylero.wallet.bean.NetworkingRouter
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import android.content.ClipboardManager
import com.sylero.wallet.screen.Screen
import androidx.navigation.compose.rememberNavController
import androidx.navigation.compose.NavHost
import androidx.navigation.NavHostController
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasClickAction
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
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.Mnemonics
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.utils.MmkvHelper
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.ui.WalletActivity
import com.sylero.wallet.ui.compose.clickFrameByFrame
import com.sylero.wallet.ui.compose.letLateWritesThrough
import com.sylero.wallet.viewmodel.AccountViewModel
import java.math.BigDecimal
import java.math.BigInteger
import java.net.URI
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
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private val chainNode = ChainStandIn()
    private val ethNode = ChainStandIn()
    private val backend = BackendStandIn(chainNode)
    private val type = ChainStandIn.TOKENS[1] // AToken ("Type")

    private val setUp = object : ExternalResource() {
        override fun before() {
            // The MMKV stand-in keeps its values for the whole test JVM: start from a fresh install.
            MmkvHelper.getInstance("user").getMmkv().clearAll()
            MmkvHelper.getInstance().getMmkv().clearAll()
            MmkvHelper.getInstance().putBoolean("howToPlay", false)
            chainNode.start(URI(BuildConfig.web3jUrlBsc).port)
            ethNode.start(URI(BuildConfig.web3jUrlEth).port)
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
            ethNode.fund(LocalUserBean.getAddress(), "", BigInteger("3250000000000000000"))
            me.assets["BNB"] = BigDecimal("2.5")
            me.assets["Type"] = BigDecimal("50")
        }

        override fun after() {
            backend.stop()
            chainNode.stop()
            ethNode.stop()
            letLateWritesThrough()
        }
    }
    private val rule = createAndroidComposeRule<WalletActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(setUp).around(rule)

    /**
     * Robolectric's clock stands still while Compose waits for idle, and Coil's crossfade reads it: an image that
     * arrives during a wait would redraw forever. Each idle check moves the clock on by a frame.
     */
    @Before
    fun clockMovesWhileIdling() = rule.registerIdlingResource(object : IdlingResource {
        override val isIdleNow get() = true.also { SystemClock.sleep(16) }
    })

    private val me get() = backend.users.values.first { it.address.equals(LocalUserBean.getAddress(), true) }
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
        try {
            rule.waitUntil(15_000) { rule.onAllNodesWithText(text, substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        } catch (e: Throwable) {
            waitFor(text) { false }
        }
        return rule.onAllNodesWithText(text, substring, useUnmergedTree = true).onFirst()
    }

    /** Taps the last node showing [text] (a screen's button comes after its title), or the first. */
    private fun tap(text: String, first: Boolean = false) {
        waitText(text)
        val nodes = rule.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes()
        var node: SemanticsNode? = if (first) nodes.first() else nodes.last()
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        rule.clickFrameByFrame { rule.runOnUiThread { node!!.config[SemanticsActions.OnClick].action!!.invoke() } }
    }

    private fun type(text: String, index: Int = 0) {
        waitFor("text field $index") { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size > index }
        val field = rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes()[index]
        rule.runOnUiThread { field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text)) }
        rule.waitForIdle()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            if (System.currentTimeMillis() > end) {
                val screen = rule.onAllNodes(isRoot()).fetchSemanticsNodes().indices.joinToString("\n") {
                    rule.onAllNodes(isRoot())[it].printToString()
                }
                throw AssertionError("timed out waiting for $what on\n$screen")
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
            rule.waitForIdle()
            Thread.sleep(10)
        }
    }

    /** The wallet graph alone in the app's activity, for the steps after the PIN. */
    private fun hostWallet(): NavHostController {
        lateinit var nav: NavHostController
        rule.runOnUiThread {
            rule.activity.setContent {
                nav = rememberNavController()
                NavHost(nav, Screen.Wallet.route) { walletGraph(nav, rule.activity) }
            }
        }
        rule.waitForIdle()
        return nav
    }

    private fun open(nav: NavHostController, route: String) {
        rule.runOnUiThread { nav.navigate(route) }
        rule.waitForIdle()
    }

    @Test
    fun mainShowsAccountBalanceAndOnChainWallet() {
        go("Wallet", rule.activity.getString(com.sylero.wallet.R.string.wallet_my_assets))
        waitText("2.5", substring = true)
        tap(rule.activity.getString(com.sylero.wallet.R.string.wallet_app_wallet), first = true)
        waitText(LocalUserBean.getAddress())
        waitText("10", substring = true)
        // The network choice switches the node: the ETH node's balance.
        tap("BNB Smart Chain")
        tap("Ethereum (ERC20)")
        waitText("Ethereum(ERC20)")
        waitText("3.25", substring = true)
    }

    /** The on-chain tab's withdraw list shows the skin NFT the chain holds for the user (metadata from skinNft), and its row opens the skin's withdrawal. */
    @Test
    fun onChainSkinRowOpensItsWithdrawal() {
        val skin = backend.skins.values.first()
        chainNode.fund(address, ChainStandIn.SKIN, BigInteger.valueOf(skin.id.toLong()))
        go("Wallet", rule.activity.getString(com.sylero.wallet.R.string.wallet_my_assets))
        tap(rule.activity.getString(com.sylero.wallet.R.string.wallet_app_wallet), first = true)
        tap(rule.activity.getString(com.sylero.wallet.R.string.wallet_withdraw))
        waitText(skin.rarity)
        tap("#${skin.id}")
        waitText(rule.activity.getString(com.sylero.wallet.R.string.wallet_withdraw_skin))
    }

    /** The blind-box page, then a box to a user id through the screens (apply, PIN, confirm), then the box transfer history. */
    @Test
    fun sendABoxToAUserIdThenItsHistory() {
        val friend = BackendStandIn.User(backend.users.keys.max() + 1, "0x" + "78".repeat(20), "1", "FRIEND").apply { inviter = me.id }
        backend.users[friend.id] = friend
        me.assets["Mystery"] = BigDecimal(3)
        go("Wallet", rule.activity.getString(com.sylero.wallet.R.string.wallet_my_assets))
        tap(rule.activity.getString(com.sylero.wallet.R.string.wallet_blindbox))
        waitText("3")
        tap(AssetType.Mystery.showName)
        type("1")
        type(friend.id.toString(), 1)
        tap(rule.activity.getString(com.sylero.wallet.R.string.wallet_confirm))
        waitText("0x78**********7878")
        tap(rule.activity.getString(com.sylero.wallet.R.string.wallet_confirm))
        waitText(rule.activity.getString(com.sylero.wallet.R.string.wallet_security_verification))
        type("123456", 2)
        tap(rule.activity.getString(com.sylero.wallet.R.string.wallet_confirm))
        waitFor("the box sent") { friend.assets["Mystery"]!!.compareTo(BigDecimal.ONE) == 0 }
        assertEquals(0, BigDecimal(2).compareTo(me.assets["Mystery"]))
        waitText(rule.activity.getString(com.sylero.wallet.R.string.wallet_sent_successfully))
        tap(rule.activity.getString(com.sylero.wallet.R.string.wallet_confirm))
        // Back on the blind-box page, the send screen again, then its history icon (top right).
        tap(AssetType.Mystery.showName)
        waitText(rule.activity.getString(com.sylero.wallet.R.string.wallet_send_mystery_box))
        rule.waitForIdle()
        val icon = rule.onAllNodes(hasClickAction(), useUnmergedTree = true).fetchSemanticsNodes()
            .filter { it.boundsInWindow.width > 0 }.minWith(compareBy({ it.boundsInWindow.top }, { -it.boundsInWindow.right }))
        rule.runOnUiThread { icon.config[SemanticsActions.OnClick].action!!.invoke() }
        waitText(rule.activity.getString(com.sylero.wallet.R.string.wallet_wallet_my_box))
        waitText("-1")
        waitText("UID:${friend.id.toString().take(2)}****${friend.id.toString().takeLast(2)}")
    }

    /** The key row asks for the PIN on the home graph's screen, then copies the private key. */
    @Test
    fun privateKeyIsCopiedAfterThePin() {
        go("Wallet", rule.activity.getString(com.sylero.wallet.R.string.wallet_my_assets))
        tap(rule.activity.getString(com.sylero.wallet.R.string.wallet_app_wallet), first = true)
        tap(rule.activity.getString(com.sylero.wallet.R.string.wallet_export_private_key) + ":   ")
        waitText(rule.activity.getString(com.sylero.wallet.R.string.wallet_enter_password))
        type("123456")
        tap(rule.activity.getString(com.sylero.wallet.R.string.wallet_sure))
        val clipboard = rule.activity.getSystemService(ClipboardManager::class.java)!!
        waitFor("the key copied") { clipboard.primaryClip?.getItemAt(0)?.text?.toString() == LocalUserBean.getPrivateKey() }
    }

    private val localViewMode get() = ViewModelProvider(rule.activity)[LocalViewMode::class.java]

    private fun onMain(block: suspend CoroutineScope.() -> Unit) {
        rule.runOnUiThread { rule.activity.lifecycleScope.launch(block = block) }
    }

    private fun voucher(): String {
        var voucher: String? = null
        AccountViewModel().checkPwd("123456", mutableStateOf(LoadState.Empty)) { voucher = it }
        waitFor("checkPwd") { voucher != null }
        return voucher!!
    }

    @Test
    fun depositShowsTheAddressAndCopiesIt() {
        open(hostWallet(), "WalletdepositMessage")
        waitText(LocalUserBean.getAddress())
        tap("Copy")
        val clip = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip
        assertEquals(LocalUserBean.getAddress(), clip?.getItemAt(0)?.text.toString())
    }

    /** Wallet → account after the PIN: the token goes on chain to the account's deposit address, then the receipt. */
    @Test
    fun onChainTokenTransferToTheAccountShowsItsReceipt() {
        val nav = hostWallet()
        var deposit: String? = null
        WalletViewModel().address("Type", mutableStateOf(LoadState.Empty)) { deposit = it }
        waitFor("the deposit address") { deposit != null }
        val state = mutableStateOf<LoadState>(LoadState.Empty)
        onMain {
            runConfirmTransfer(state, mutableStateOf("Type"), localViewMode, deposit!!, mutableStateOf("5"),
                mutableStateOf(BigDecimal(chainNode.gasPrice)), nav, mutableStateOf(""))
        }
        waitFor("the token transfer") { chainNode.balanceOf(type, deposit!!) == BigInteger.valueOf(5_000_000) }
        assertEquals(BigInteger.valueOf(995_000_000), chainNode.balanceOf(type, address))
        waitText(rule.activity.getString(com.sylero.wallet.R.string.wallet_you_are_sending))
        // The receipt polling fills in the receipt's target, the token contract.
        waitText(type)
        // The next account query credits the deposit.
        localViewMode.accountQuery {}
        waitFor("the deposit credited") { me.assets["Type"]!!.compareTo(BigDecimal(55)) == 0 }
    }

    /** Account → wallet from the Wallet tab: the account card's Transfer, BNB, the amount and the PIN, then the status polling until it is paid out on chain. */
    @Test
    fun withdrawFromTheAccountIsPaidOutOnChain() {
        go("Wallet", rule.activity.getString(com.sylero.wallet.R.string.wallet_my_assets))
        tap(rule.activity.getString(com.sylero.wallet.R.string.wallet_transfer))
        waitText(rule.activity.getString(com.sylero.wallet.R.string.wallet_currency))
        tap(AssetType.BNB.assetType)
        waitText("100%")
        tap("1")
        tap(rule.activity.getString(com.sylero.wallet.R.string.wallet_transfer))
        tap(rule.activity.getString(com.sylero.wallet.R.string.wallet_confirm))
        waitText(rule.activity.getString(com.sylero.wallet.R.string.wallet_enter_password))
        type("123456")
        tap(rule.activity.getString(com.sylero.wallet.R.string.wallet_sure))
        // Paid out less the fee, and the screen goes back to the wallet tab; the status is polled every 3 s on the screen's clock.
        waitFor("the payout") {
            rule.mainClock.advanceTimeBy(500)
            chainNode.balance(address) == ChainStandIn.ETHER.multiply(BigInteger.valueOf(10)) + BigInteger("999000000000000000")
        }
        assertEquals(0, BigDecimal("1.5").compareTo(me.assets["BNB"]))
        rule.mainClock.advanceTimeBy(3000)
        waitText(rule.activity.getString(com.sylero.wallet.R.string.wallet_my_assets))
    }

    /** The on-chain withdrawal of a token to an address, then the receipt. */
    @Test
    fun withdrawTokenOnChainToAnAddress() {
        val nav = hostWallet()
        val to = "0x" + "12".repeat(20)
        val state = mutableStateOf<LoadState>(LoadState.Empty)
        // An amount finer than the token's smallest unit is refused, not cut down to what it can send.
        onMain {
            withdrawAToken(NetworkingRouter.Bsc.network, mutableStateOf("Type"), mutableStateOf(to), mutableStateOf("1.0000005"),
                chainNode.gasPrice.toString(), state, nav)
        }
        waitFor("the refusal") { state.value is LoadState.Err }
        assertEquals(BigInteger.ZERO, chainNode.balanceOf(type, to))
        onMain {
            withdrawAToken(NetworkingRouter.Bsc.network, mutableStateOf("Type"), mutableStateOf(to), mutableStateOf("2.5"),
                chainNode.gasPrice.toString(), state, nav)
        }
        waitFor("the withdrawal") { chainNode.balanceOf(type, to) == BigInteger.valueOf(2_500_000) }
        waitText(rule.activity.getString(com.sylero.wallet.R.string.wallet_you_are_sending))
    }

    /**
     * After the PIN dialog: the apply,
     * its handler and the confirm that SendCurrency and WithdrawBoxUI run; then the ledger lists the transfer
     * and opens its details.
     */
    @Test
    fun sendTokensToAUserIdThenTheLedgerShowsIt() {
        val friend = BackendStandIn.User(backend.users.keys.max() + 1, "0x" + "34".repeat(20), "1", "FRIEND")
        backend.users[friend.id] = friend
        val nav = hostWallet()
        val address = mutableStateOf("")
        val bound = mutableStateOf(false)
        val walletViewModel = WalletViewModel()
        walletViewModel.transferApply("2", friend.id.toString(), "Type", mutableStateOf(LoadState.Empty),
            TransferApplyHandler(address, bound, localViewMode))
        waitFor("the apply") { address.value == friend.address && localViewMode.map["applyId"] != null }
        val done = mutableStateOf<LoadState>(LoadState.Empty)
        walletViewModel.transferConfirm(localViewMode.map["applyId"].toString(), voucher(), done) {}
        waitFor("the transfer") { friend.assets["Type"]!!.compareTo(BigDecimal(2)) == 0 }
        assertEquals(0, BigDecimal(48).compareTo(me.assets["Type"]))

        open(nav, "WallettokenListDetails/true/Type")
        tap("-2")
        // The flow details screen (infoByBizId) with its rows.
        waitText(rule.activity.getString(com.sylero.wallet.R.string.wallet_completed))
        waitText(rule.activity.getString(com.sylero.wallet.R.string.wallet_date))
    }

    /** After the PIN: the skin NFT goes to the address with safeTransferFrom, then the receipt. */
    @Test
    fun withdrawSkinNftOnChain() {
        chainNode.fund(address, ChainStandIn.SKIN, BigInteger.valueOf(7))
        val nav = hostWallet()
        val to = "0x" + "56".repeat(20)
        onMain {
            withdrawSkinSubmit(NetworkingRouter.Bsc.network, mutableStateOf(to), mutableStateOf("7"), chainNode.gasPrice.toString(),
                mutableStateOf(LoadState.Empty), nav, mutableStateOf("SKIN"))
        }
        waitFor("the NFT moved") { chainNode.owners[ChainStandIn.SKIN]?.get(BigInteger.valueOf(7)) == to }
        waitText(rule.activity.getString(com.sylero.wallet.R.string.wallet_you_are_sending))
    }
}
