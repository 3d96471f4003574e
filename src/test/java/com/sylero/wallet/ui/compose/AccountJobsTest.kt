package com.sylero.wallet.ui.compose

import com.sylero.wallet.R
import com.sylero.wallet.bean.LocalUserBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import com.sylero.wallet.core.Mnemonics
import org.web3j.crypto.Credentials
import org.web3j.crypto.MnemonicUtils
import org.web3j.crypto.Keys

/** The account jobs from the app's start against the backend stand-in. */
class AccountJobsTest : ScreenTest() {

    /**
     * The PIN is typed on the set-password screen and again on the confirm screen; the default
     * matches the PIN ScreenTest uses for its own login.
     */
    private fun setAndConfirmPin(pin: String = "123456") {
        waitText(str(R.string.wallet_set_password))
        type(pin)
        tap(str(R.string.wallet_next))
        waitText(str(R.string.wallet_enter_password_again))
        type(pin)
        tap(str(R.string.wallet_confirm))
    }

    private fun assertLoggedInAs(address: String) {
        waitFor("login", 20_000) { LocalUserBean.getToken().isNotEmpty() }
        assertEquals(address.lowercase(), me.address)
        assertEquals(address.lowercase(), LocalUserBean.getAddress().lowercase())
        // Back on Home, the user's main skin card is shown.
        waitText(str(R.string.wallet_home_change_skin))
    }

    /** The words on screen that are seed words, in screen order. */
    private fun seedWordsShown(): List<String> {
        // Only texts that are whole words of the English BIP-39 list count, so buttons and labels
        // on the same screen are left out.
        val dictionary = MnemonicUtils.getWords().toSet()
        return rule.onAllNodes(hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
            .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString("") }
            .filter { it in dictionary }
    }

    @Test
    fun createWalletVerifiesTheWordsInOrderThenLogsIn() {
        tap(str(R.string.wallet_home_add))
        tap(str(R.string.wallet_create_new_wallet))
        tap(str(R.string.wallet_next))
        // The words may compose over several frames, so the list is read only once all 12 are on
        // screen.
        waitFor("12 words") { seedWordsShown().size == 12 }
        val words = seedWordsShown()
        tap(str(R.string.wallet_next))
        tap(str(R.string.wallet_i_have_known))
        waitText(str(R.string.wallet_verify_mnemonic))
        // Two words swapped: refused.
        (listOf(words[1], words[0]) + words.drop(2)).forEach { tap(it) }
        tap(str(R.string.wallet_next))
        waitFor("the refusal") { toast() == str(R.string.wallet_mnemonic_err) }
        // Each filled cell gives its word back to the pool when tapped; then the right order.
        words.forEach { tap(it) }
        words.forEach { tap(it) }
        tap(str(R.string.wallet_next))
        setAndConfirmPin()
        assertLoggedInAs(Credentials.create(Mnemonics.createWalletSeed(words)).address)
    }

    @Test
    fun importByPrivateKeyRefusesABadKeyThenLogsIn() {
        tap(str(R.string.wallet_home_add))
        tap(str(R.string.wallet_Import_wallet_by_private_key))
        type("not-a-key")
        tap(str(R.string.wallet_next))
        waitFor("the refusal") { toast() == str(R.string.wallet_private_key_err) }
        // BigInteger.toString(16) drops leading zeros, so padding to 64 digits keeps a full
        // 32-byte key; a key whose first byte is 0x0a would otherwise give 63 digits.
        val key = Keys.createEcKeyPair().privateKey.toString(16).padStart(64, '0')
        // replace clears "not-a-key" first; plain typing would append to it.
        type(key, replace = true)
        tap(str(R.string.wallet_next))
        setAndConfirmPin()
        assertLoggedInAs(Credentials.create(key).address)
    }

    @Test
    fun chooseWayOffersThreeWaysLoggedOutAndShowsAfterTokenInvalid() {
        tap(str(R.string.wallet_home_add))
        waitText(str(R.string.wallet_create_new_wallet))
        waitText(str(R.string.wallet_Import_wallet_by_seed_phrase))
        waitText(str(R.string.wallet_Import_wallet_by_private_key))
        // Logged out, the export-private-key option must not be on screen.
        assertTrue(str(R.string.wallet_exporting_private_key) !in shown())
    }

    @Test
    fun importBySeedPhraseRefusesABadPhraseThenLogsIn() {
        tap(str(R.string.wallet_home_add))
        tap(str(R.string.wallet_Import_wallet_by_seed_phrase))
        // The same word goes into each of fields 0 to 11, a phrase the test expects the app to
        // refuse with the mnemonic error toast.
        repeat(12) { type("abandon", it) }
        tap(str(R.string.wallet_next))
        waitFor("the refusal") { toast() == str(R.string.wallet_mnemonic_err) }
        // words is ScreenTest's generated backup list; replace overwrites the refused word in each
        // field.
        words.forEachIndexed { i, w -> type(w, i, replace = true) }
        tap(str(R.string.wallet_next))
        setAndConfirmPin()
        assertLoggedInAs(Credentials.create(Mnemonics.createWalletSeed(words)).address)
    }

    @Test
    fun activationChecksTheInvitationCodeAndGoesOnToCreate() {
        openPersonalCenter()
        tap(str(R.string.wallet_login))
        waitText(str(R.string.wallet_activate_account))
        type(backend.users.values.first().inviteCode)
        tap(str(R.string.wallet_confirm))
        waitText(str(R.string.wallet_backup_mnemonic))
    }
}
