/*
 * Drives the shop tab end to end on a tall Robolectric screen against a BackendStandIn listening
 * on the port of the app's base URL. start clears both MMKV stores, starts the backend, logs in
 * through AccountViewModel.userLogin with a fixed PIN and seed, and waits for the token, so each
 * test begins logged in with a fresh store; stop closes the activity and the backend. Tests either
 * launch WalletActivity and tap through the shop screens, or call ShopViewModel directly to
 * prepare an order or listing. Afterwards they check the backend's users, skins and listings.
 * Waiting idles the main looper, where requests answer: idleUntil before any activity exists,
 * until inside the compose rule.
 */
package com.sylero.wallet.ui.compose.shop

import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import com.google.gson.Gson
import com.sylero.standin.BackendStandIn
import com.sylero.wallet.BuildConfig
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.core.Mnemonics
import com.sylero.wallet.core.utils.MmkvHelper
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.ui.WalletActivity
import com.sylero.wallet.viewmodel.AccountViewModel
import com.sylero.wallet.viewmodel.ShopViewModel
import java.math.BigDecimal
import java.net.ServerSocket
import java.net.URI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.web3j.crypto.Credentials

/** The shop tab's jobs, from WalletActivity through the screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class ShopTest {
    /**
     * An empty rule, because openShop launches the activity only after login.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    private val backend = BackendStandIn()
    private lateinit var me: BackendStandIn.User
    /**
     * Stays null until openShop runs; stop closes it only when it is set.
     */
    private var scenario: ActivityScenario<WalletActivity>? = null

    @Before
    fun start() {
        // Clears both the user store and the default store, so no login or setting carries over
        // from an earlier test.
        MmkvHelper.getInstance("user").getMmkv().clearAll()
        MmkvHelper.getInstance().getMmkv().clearAll()
        // The guide pages were seen on an earlier start.
        MmkvHelper.getInstance().putBoolean("howToPlay", false)
        // A free port for this run unless the app's settings were already read in this JVM.
        System.getProperty("wallet.baseUrl") ?: System.setProperty("wallet.baseUrl", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        // Listens on the port of the app's base URL, so the app's requests reach this backend.
        backend.start(URI(BuildConfig.baseUrl).port)
        // Uses a fixed seed of eleven "abandon" words followed by "about".
        val keyPair = Mnemonics.createWalletSeed(List(11) { "abandon" } + "about")
        AccountViewModel().userLogin("135790", Gson().toJson(Credentials.create(keyPair)), mutableStateOf(LoadState.Empty)) {}
        // The login answers on the main looper, so the loop idles it until a token is stored.
        idleUntil { LocalUserBean.getToken().isNotEmpty() }
        // The test treats the last user in backend.users as the one this login created.
        me = backend.users.values.last()
    }

    /**
     * Polls done for up to 10 s, idling the main looper on each pass; check throws
     * IllegalStateException on timeout. It is used where no compose content exists yet.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @After
    fun stop() {
        // Closes the activity, if one was launched, before stopping the backend.
        scenario?.close()
        backend.stop()
    }

    /**
     * Waits until a node with t exists, matching a substring when asked, and returns the first
     * such node.
     */
    private fun text(t: String, substring: Boolean = false): SemanticsNodeInteraction {
        until { rule.onAllNodes(hasText(t, substring)).fetchSemanticsNodes().isNotEmpty() }
        return rule.onAllNodes(hasText(t, substring)).onFirst()
    }

    private fun openShop(market: Boolean = false) {
        scenario = ActivityScenario.launch(WalletActivity::class.java)
        // The bottom bar: Home, Shop (no label), Wallet.
        text("Home").onParent().onChildAt(1).performClick()
        if (market) text("Market").performClick()
    }

    private fun password() {
        text("Security verification")
        // The PIN goes into the last text field and the last Confirm is tapped, since the dialog's
        // nodes come after the screen's.
        rule.onAllNodes(hasSetTextAction()).onLast().performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("135790")) }
        rule.waitForIdle()
        rule.onAllNodes(hasText("Confirm")).onLast().performClick()
    }

    // Requests answer on the main looper, so it runs while waiting.
    private fun until(what: () -> Boolean) = rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); what() }

    /**
     * Recomputed on each call from the backend's current skins.
     */
    private fun mySkins() = backend.skins.values.filter { it.owner == me.id }

    @Test
    fun buyBoxesOpenThemAndSeeTheResult() {
        openShop()
        text("Buy mystery box")
        Thread.sleep(850) // the shop's buttons take one tap in 800 ms
        text("Buy mystery box").performClick()
        text("Open").performClick()
        text("Confirm").performClick()
        // The result shows the skin the box gave.
        text("OK")
        // stripTrailingZeros lets 0.99 match whatever scale the backend stores.
        assertEquals(BigDecimal("0.99"), me.assets["BNB"]!!.stripTrailingZeros())
        // Other tests take single { it.main } and single { !it.main }, so the user starts with
        // exactly two skins and one opened box makes three.
        assertEquals(3, mySkins().size)
        // last() relies on backend.skins keeping insertion order, so it returns the newest skin.
        text("#${mySkins().last().id}")
    }

    @Test
    fun theBoxOrderListOpensAFinishedOrdersResult() {
        var order = 0
        // Buys two boxes (buyCnt 2) for 0.02 BNB; the callback gives the order id, and 0 means no
        // answer yet.
        ShopViewModel().buyBlind(mapOf("assetType" to "BNB", "buyCnt" to 2, "payAmt" to "0.02", "prdId" to 1)) { order = it }
        idleUntil { order != 0 }
        // The stand-in opens an order on its first look.
        var looked = false
        ShopViewModel().blindInfo("$order") { looked = true }
        idleUntil { looked }
        openShop()
        // The order list entry is the first clickable node with the Image role.
        rule.onAllNodes(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image)).onFirst().performClick()
        // x2 is the order's count, taken from buyCnt.
        text("x2")
        text("Opened").performClick()
        text("OK")
        text("#${mySkins().last().id}")
    }

    @Test
    fun browseTheMarketAndBuyASkin() {
        val listing = backend.listings.values.last()
        val seller = backend.users.getValue(listing.seller)
        // Uses ZERO when the seller has no BNB entry yet.
        val sellerHad = seller.assets["BNB"] ?: BigDecimal.ZERO
        openShop(market = true)
        text("Buy").performClick()
        text("Skin details")
        text("Confirm").performClick()
        password()
        until { listing.status == "DONE" }
        assertEquals(me.id, listing.skin.owner)
        // Compared with equals, so the scale must match too; the buyer therefore started with
        // exactly 1 BNB.
        assertEquals(BigDecimal.ONE - listing.price, me.assets["BNB"])
        // The seller is paid the price less the 5 % market fee.
        assertEquals(0, (sellerHad + listing.price * BigDecimal("0.95")).compareTo(seller.assets["BNB"]))
        // Back on the market, which no longer lists it (the result's Confirm shows once the answer has come).
        text("Purchase successful")
        rule.onAllNodes(hasText("Confirm")).onLast().performClick()
        // Three Buy buttons remain once the bought listing has left the market.
        until { rule.onAllNodes(hasText("Buy")).fetchSemanticsNodes().size == 3 }
        // The type filter lists only the skins of that type (once the market's reloads have landed).
        Thread.sleep(850)
        // Counted from the backend: listings still on sale (HOLD) whose skin has themeType 1.
        val type1 = backend.listings.values.count { it.status == "HOLD" && it.skin.themeType == 1 }
        text("All").performClick()
        text("Type 1").performClick()
        until { rule.onAllNodes(hasText("Buy")).fetchSemanticsNodes().size == type1 }
    }

    @Test
    fun listASkinOnTheMarket() {
        // The only idle skin; single throws unless there is exactly one.
        val skin = mySkins().single { !it.main }
        openShop(market = true)
        text("Skin list").performClick()
        text("Idle").performClick()
        text("List on market").performClick()
        // A price that is not a whole number is refused with a hint before the PIN is asked.
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("2.5")
        // The hint shows 0.125, which is 5 % of 2.5, just as 0.15 is of 3 and 0.2 is of 4 below.
        text("0.125", substring = true)
        rule.onAllNodes(hasText("Confirm")).onLast().performClick()
        until { ShadowToast.getTextOfLatestToast() == "Please enter a price" }
        // No PIN dialog may open for the refused price.
        assertEquals(0, rule.onAllNodes(hasText("Security verification")).fetchSemanticsNodes().size)
        rule.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("3")
        // Confirm takes one tap in 800 ms.
        Thread.sleep(800)
        text("0.15", substring = true)
        // The listing period is shown in hours, LISTING_DAYS × 24.
        text("${BackendStandIn.LISTING_DAYS * 24} hours")
        rule.onAllNodes(hasText("Confirm")).onLast().performClick()
        password()
        // === matches the backend's own skin object, not an equal copy.
        until { backend.listings.values.any { it.skin === skin } }
        // BigDecimal("3") has scale 0, so the stored price must have scale 0 as well.
        assertEquals(BigDecimal("3"), backend.listings.values.single { it.skin === skin }.price)
        // The new listing's details.
        text("Listed successfully")
        rule.onAllNodes(hasText("Confirm")).onLast().performClick()
        text("3  BNB")
    }

    /**
     * Lists the single idle skin through ShopViewModel.onShelves at amount 2, waits for its
     * callback, and returns the backend listing that holds it.
     */
    private fun listed(): BackendStandIn.Listing {
        val skin = mySkins().single { !it.main }
        var done = false
        ShopViewModel().onShelves(mapOf("nftId" to skin.id.toString(), "amount" to "2")) { done = true }
        idleUntil { done }
        return backend.listings.values.single { it.skin === skin }
    }

    /**
     * Opens the market's skin list on the given status tab, such as Idle, On sale or In use.
     */
    private fun mySkin(status: String) {
        openShop(market = true)
        text("Skin list").performClick()
        text(status).performClick()
    }

    @Test
    fun changeTheListingsPrice() {
        val listing = listed()
        mySkin("On sale")
        text("Change price").performClick()
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("4")
        text("0.2", substring = true)
        rule.onAllNodes(hasText("Confirm")).onLast().performClick()
        password()
        // compareTo ignores scale, so both 4 and 4.0 pass.
        until { listing.price.compareTo(BigDecimal("4")) == 0 }
        // The success text shows the new price.
        text("Consignment price：4  BNB", substring = true)
        // Back on the skin's details, now at the new price.
        rule.onAllNodes(hasText("Confirm")).onLast().performClick()
        text("4  BNB")
    }

    @Test
    fun takeTheListingOffTheMarket() {
        val listing = listed()
        mySkin("On sale")
        text("Take off market").performClick()
        text("Cancel this listing and take the skin off the market?")
        rule.onAllNodes(hasText("Confirm")).onLast().performClick()
        // OFF is the backend status after the listing is taken down, while a finished sale shows
        // DONE.
        until { listing.status == "OFF" }
    }

    @Test
    fun repairASkinBeforeListingIt() {
        val skin = mySkins().single { !it.main }
        // Halving durability makes the repair available, since full durability is refused.
        skin.durability = 50
        mySkin("Idle")
        text("Repair").performClick()
        text("Confirm the repair cost")
        rule.onAllNodes(hasText("Confirm")).onLast().performClick()
        until { skin.durability == 100 }
        // stripTrailingZeros makes 95.0 and 95 both equal BigDecimal("95").
        assertEquals(BigDecimal("95"), me.assets["Testcoin"]!!.stripTrailingZeros())
    }

    @Test
    fun stopMiningWithTheSkinInUse() {
        val skin = mySkins().single { it.main }
        // Marks the main skin as mining, so its In use tab offers the stop action labelled
        // Unavailable.
        skin.mining = true
        mySkin("In use")
        text("Unavailable").performClick()
        text("Stop mining with this skin?")
        rule.onAllNodes(hasText("Confirm")).onLast().performClick()
        until { !skin.mining }
    }

    @Test
    fun marketOrdersOpenTheirDetails() {
        val listing = backend.listings.values.first()
        val bought = mutableStateOf<LoadState>(LoadState.Empty)
        // Buys the first listing directly, so the order list has an entry that the details later
        // show as Sold.
        ShopViewModel().buySkin(listing.id.toString(), bought)
        idleUntil { bought.value is LoadState.Success }
        openShop(market = true)
        text("Skin list").performClick()
        text("Order list").performClick()
        // Taps the first row whose text contains LV.1.
        text("LV.1", substring = true).performClick()
        text("Order details")
        text("Sold")
    }
}
