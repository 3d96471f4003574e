/*
 * Starts every test with a user already logged in by ScreenTest's setup from its generated words
 * and the PIN 123456, then runs the flows that need a session: losing it when the token goes bad,
 * exporting the private key behind the password, the password check opened through the navigation
 * bus, and logging out and in again.
 */
package com.sylero.wallet.ui.compose

import androidx.lifecycle.Lifecycle
import com.sylero.wallet.R
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.core.bus.Bus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The account jobs that start logged in: the way back after token_invalid, export key, verify password, log out and in. */
class AccountLoggedInTest : ScreenTest(loggedIn = true) {

    @Test
    fun anInvalidTokenLogsOutAndShowsChooseWay() {
        waitText(str(R.string.wallet_home_change_skin))
        LocalUserBean.setToken("expired")
        // The next resume refreshes Home; the stand-in answers -201.
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        waitText(str(R.string.wallet_create_new_wallet))
        // Both must happen: the choose-way screen shows and the stored token is cleared.
        waitFor("log out") { LocalUserBean.getToken().isEmpty() }
        assertTrue(str(R.string.wallet_exporting_private_key) !in shown())
    }

    @Test
    fun exportPrivateKeyAfterThePasswordCheck() {
        tap(str(R.string.wallet_wallet))
        tapTopRight()
        tap(str(R.string.wallet_exporting_private_key))
        type("123456")
        tap(str(R.string.wallet_confirm))
        waitText(str(R.string.wallet_private_key_warning))
        tap(str(R.string.wallet_i_know))
        tap(str(R.string.wallet_confirm))
        // The key shown on screen must be the one kept locally; the copy button must then put that
        // same string on the clipboard.
        waitText(LocalUserBean.getPrivateKey())
        tap(str(R.string.wallet_copy))
        assertEquals(LocalUserBean.getPrivateKey(), clipboard())
    }

    @Test
    fun verifyPasswordChecksThePinAndGoesBack() {
        waitText(str(R.string.wallet_home_change_skin))
        // Posting this route on the activity_navigate channel opens the password screen with no
        // taps.
        runBlocking { Bus.with<String>("activity_navigate").post("HomeverifyPassword/ShowPrivateKey") }
        waitText(str(R.string.wallet_enter_password))
        type("123456")
        tap(str(R.string.wallet_sure))
        waitFor("the voucher") { me.vouchers.isNotEmpty() }
        waitText(str(R.string.wallet_home_change_skin))
    }

    @Test
    fun logOutThenLogInAgain() {
        // The user count and address are taken before logging out so that the re-import can be
        // shown to reuse the same account.
        val users = backend.users.size
        val address = LocalUserBean.getAddress()
        openPersonalCenter()
        tap(str(R.string.wallet_log_out))
        tap(str(R.string.wallet_confirm))
        waitFor("log out") { LocalUserBean.getToken().isEmpty() }
        waitText(str(R.string.wallet_home_add))
        tap(str(R.string.wallet_home_add))
        tap(str(R.string.wallet_Import_wallet_by_seed_phrase))
        // These are the same words setup logged in with, so the import derives the same address.
        words.forEachIndexed { i, w -> type(w, i) }
        tap(str(R.string.wallet_next))
        waitText(str(R.string.wallet_set_password))
        type("123456")
        tap(str(R.string.wallet_next))
        waitText(str(R.string.wallet_enter_password_again))
        type("123456")
        tap(str(R.string.wallet_confirm))
        waitFor("login", 20_000) { LocalUserBean.getToken().isNotEmpty() }
        waitText(str(R.string.wallet_home_change_skin))
        // The same account again, not a new one.
        assertEquals(users, backend.users.size)
        assertEquals(address, LocalUserBean.getAddress())
    }
}
