package com.sylero.wallet.ui.compose

import android.content.Intent
import androidx.lifecycle.Lifecycle
import com.sylero.wallet.R
import com.sylero.wallet.WalletConfig
import com.sylero.wallet.core.utils.MmkvHelper
import java.math.BigDecimal
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The Home tab jobs from the app's start, logged in, against the backend stand-in. */
class HomeJobsTest : ScreenTest(loggedIn = true) {
    private val mainSkin get() = backend.skins.values.first { it.owner == me.id && it.main }

    @Test
    fun dashboardShowsTheMainSkinAndBalanceAndRefreshesOnResume() {
        waitText(str(R.string.wallet_home_change_skin))
        waitText("1")
        me.assets["BNB"] = BigDecimal("2.5")
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        waitText("2.5")
    }

    @Test
    fun theBigButtonStartsAndStopsMining() {
        waitText(str(R.string.wallet_home_change_skin))
        // The big button is found by its bounds alone: nearly square (sides within 2 px) and
        // between 200 and 300 px wide; first throws if no clickable fits.
        val button = { all: List<androidx.compose.ui.geometry.Rect> -> all.first { abs(it.width - it.height) < 2 && it.width > 200 && it.width < 300 } }
        tapIcon(button)
        waitFor("startmining") { mainSkin.mining }
        waitText(str(R.string.wallet_home_mining))
        // Starting mining also stores miningMode as true in the "user" store.
        assertTrue(MmkvHelper.getInstance("user").getBoolean("miningMode", false))
        tapIcon(button)
        waitFor("endmining") { !mainSkin.mining }
        waitText(str(R.string.wallet_home_change_skin))
    }

    @Test
    fun aBannerFromPicIndexOpensItsPage() {
        waitText(str(R.string.wallet_home_change_skin))
        // The banner pager: the wide clickable below the skin card, inset from the edges (the bottom bar spans them).
        val banner = { r: androidx.compose.ui.geometry.Rect -> r.left > 0 && r.width > 1000 && r.height > 300 && r.height < 500 }
        // The bounds test keeps a clickable whose left edge is above 0, which rules out the
        // edge-to-edge bottom bar, that is wider than 1000 px and between 300 and 500 px high.
        waitFor("the banners") { rule.onAllNodes(androidx.compose.ui.test.hasClickAction()).fetchSemanticsNodes().any { banner(it.boundsInWindow) } }
        tapIcon { all -> all.first(banner) }
        // started() reads the next activity the app asked Android to start: WebActivity, with an
        // extra that holds the banner's page path.
        val intent = started()!!
        assertEquals("com.sylero.wallet.ui.WebActivity", intent.component?.className)
        assertTrue(intent.extras.toString().contains("page/banner/"))
    }

    @Test
    fun theVersionRowChecksForAnUpdate() {
        openPersonalCenter()
        tap("version", substring = true)
        waitFor("already latest") { toast() == str(R.string.wallet_already_latest_version) }
        WalletConfig.AppConfig.version_name = "10.0.17"
        tap("version", substring = true)
        waitText(str(R.string.wallet_new_version_discovered))
        tap(str(R.string.wallet_renew))
        val intent = started()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.dataString!!.endsWith("page/download"))
    }

    @Test
    fun messageCenterFiltersReadsAllAndOpensDetails() {
        openPersonalCenter()
        // The label carries the unread count, here one message.
        tap(str(R.string.wallet_message_center) + " (1)")
        val welcome = "Welcome! Your first skins are in My skins."
        waitText(welcome)
        // The Read filter lists only read messages, so the unread welcome message leaves the list;
        // after marking all as read it is listed under Read again and opens its details.
        tap("Read")
        waitFor("the read filter") { welcome !in shown() }
        tap(str(R.string.wallet_all_have_been_read))
        tap("Read")
        tap(welcome)
        // The details page shows the whole text under the message center title.
        waitFor("details") { shown().count { it == welcome } == 1 && str(R.string.wallet_all_have_been_read) !in shown() }
    }

    @Test
    fun personalCenterCopiesAndSharesTheCodeBindsAnInviterAndListsInvitations() {
        openPersonalCenter()
        val code = me.inviteCode
        waitText(code)
        // The copy icon beside the code: the small square clickable.
        tapIcon { all -> all.first { it.width < 60 && abs(it.width - it.height) < 3 } }
        assertEquals(code, clipboard())
        tap(str(R.string.wallet_invited_users))
        // The share runs once the edition check (updateApp) answers: it draws the code's share image
        // (the host's media store, which then takes it, cannot decode images here).
        val image = java.io.File(rule.activity.getExternalFilesDir(null), "share/shareImage.png")
        // length() is 0 while the file is missing, so waiting for more than 0 covers both a file
        // not yet made and one still empty.
        waitFor("the share image") { image.length() > 0 }

        val inviter = backend.users.values.first()
        tap(str(R.string.wallet_enter_the_invitation_code_of_the_superior))
        type(inviter.inviteCode)
        tap(str(R.string.wallet_confirm))
        waitFor("bindinvitecode") { me.inviter == inviter.id }

        // Makes the first user one of me's invitees, so the invitation details list has an entry
        // shown by that user's id.
        inviter.inviter = me.id
        tap(str(R.string.wallet_invitation_details))
        waitText(inviter.id.toString())
        tapBack()
        tap(str(R.string.wallet_my_rebate_statistics))
        waitText(str(R.string.wallet_my_rebate_statistics))
    }

    @Test
    fun howToPlayPagesThrough() {
        openPersonalCenter()
        tap("How to play")
        // Each page is turned by tapping the largest clickable; after five turns the personal
        // center must show again.
        repeat(5) { tapIcon { all -> all.maxBy { it.width * it.height } } }
        waitText(str(R.string.wallet_invitation_details))
    }

    @Test
    fun batchRegistrationRegistersAndCopiesTheAccounts() {
        openPersonalCenter()
        val before = backend.users.size
        tap("批量注册")
        type("2", replace = true)
        tap("开始")
        waitFor("two accounts", 20_000) { backend.users.size == before + 2 && backend.skins.values.count { it.mining } >= 2 }
        Thread.sleep(1000)
        tap("导出")
        // The exported accounts on the clipboard must include a skinId field.
        assertTrue(clipboard().contains("skinId"))
    }
}

/** The first run shows the guide; its last page stores that it was seen. */
class GuideJobTest : ScreenTest() {
    /**
     * Sets howToPlay to true, over the false ScreenTest's setup writes, so the launch shows the
     * guide.
     */
    override fun beforeLaunch() {
        MmkvHelper.getInstance().putBoolean("howToPlay", true)
    }

    @Test
    fun theGuideShowsOnFirstRunUntilItsLastPage() {
        // Each of the seven rounds waits for a clickable and taps the largest one, which turns one
        // page of the guide.
        repeat(7) {
            waitFor("the guide") { rule.onAllNodes(androidx.compose.ui.test.hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
            tapIcon { all -> all.maxBy { it.width * it.height } }
        }
        waitText(str(R.string.wallet_home_add))
        // The default is true, so the assertion passes only when the last page has actually stored
        // false.
        assertFalse(MmkvHelper.getInstance().getBoolean("howToPlay", true))
    }
}
