/*
 * Runs the wallet's account flows end to end against an in-process HTTP backend, which is started
 * on the port of BuildConfig.baseUrl before each test and stopped after it. The view models work
 * asynchronously and report through a MutableState<LoadState> and callbacks, so every check first
 * polls with await. Between polls, await drains the Robolectric main looper, and it gives up after
 * ten seconds. The tests cover mnemonic creation and signing, the login-to-logout lifecycle, how
 * failed requests become Err states, and the AES encoding of report bodies.
 */
package com.sylero.wallet.viewmodel

import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.gson.Gson
import com.sylero.standin.BackendStandIn
import com.sylero.wallet.BuildConfig
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.core.Mnemonics
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.utils.MmkvHelper
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.net.core.toAESString
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.web3j.crypto.Credentials
import org.web3j.crypto.Hash
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric

/** The account jobs against the backend stand-in, on the port the app is set to (BuildConfig.baseUrl). */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * A fixed phrase makes the derived key pair, and therefore the address checked below, the same
     * on every run.
     */
    private val words = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about".split(" ")
    /**
     * JUnit builds a new instance for each test method, so every test gets its own backend with
     * empty in-memory state.
     */
    private val backend = BackendStandIn()

    @Before
    fun start() {
        // Wipes the "user" MMKV store so that nothing saved by an earlier test is present when
        // this one starts.
        MmkvHelper.getInstance("user").getMmkv().clearAll()
        backend.start(URI(BuildConfig.baseUrl).port)
    }

    @After
    fun stop() {
        backend.stop()
    }

    /**
     * Checks done roughly every 10 ms. Each pass idles the main looper so that posted callbacks
     * and state writes can run. Once ten seconds have passed, check throws an
     * IllegalStateException naming what was awaited.
     */
    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Keeps polling while the state is anything other than Success or Err, such as Empty, and then
     * returns that final state.
     */
    private fun MutableState<LoadState>.awaitEnd(): LoadState {
        await("the request") { value is LoadState.Success || value is LoadState.Err }
        return value
    }

    @Test
    fun mnemonicsCreateCheckDeriveSign() {
        val fresh = Mnemonics.createBackupMnemonicsList()
        assertEquals(12, fresh.size)
        // The second assertion expects a list of twelve identical words to fail check.
        assertTrue(Mnemonics.check(fresh))
        assertFalse(Mnemonics.check(List(12) { "abandon" }))
        val keyPair = Mnemonics.createWalletSeed(words)
        assertEquals("9858effd232b4033e47d90003d41ec34ecaeda94", Keys.getAddress(keyPair))
        // The signature hex is read as 65 bytes: r is bytes 0–31, s is bytes 32–63 and v is byte
        // 64. Recovering the public key from the prefixed keccak hash of "wordDance" and matching
        // it to keyPair shows that this exact text was signed with this key.
        val sig = Numeric.hexStringToByteArray(Mnemonics.signature(keyPair.privateKey.toString(16)))
        val signer = Sign.signedPrefixedMessageToKey(Hash.sha3("wordDance".toByteArray()),
            Sign.SignatureData(sig[64], sig.copyOfRange(0, 32), sig.copyOfRange(32, 64)))
        assertEquals(keyPair.publicKey, signer)
    }

    @Test
    fun loginStoresTheUserRequestsCarryItAndLogOutClearsIt() {
        val localViewMode = LocalViewMode()
        val keyPair = Mnemonics.createWalletSeed(words)
        var loggedIn = false
        val login = mutableStateOf<LoadState>(LoadState.Empty)
        AccountViewModel().userLogin("135790", Gson().toJson(Credentials.create(keyPair)), login) { loggedIn = true }
        assertTrue(login.awaitEnd() is LoadState.Success)
        await("login callback") { loggedIn }
        // The password reached the stand-in through RSA, the address through the signature.
        val user = backend.users.values.single { it.address == "0x" + Keys.getAddress(keyPair) }
        assertEquals("135790", user.password)
        assertEquals(user.address, LocalUserBean.getAddress())
        assertEquals(keyPair.privateKey, Credentials.create(LocalUserBean.getPrivateKey()).ecKeyPair.privateKey)
        // user_refresh fetched the profile with the stored token.
        await("user_refresh") { LocalUserBean.getLocalUserBeanNullable() != null }
        assertEquals(user.id, LocalUserBean.getUserId())
        assertTrue(LocalUserBean.isOneself(user.id.toString()))

        // On success, checkPwd hands the backend's one-time value to the callback.
        val checked = mutableStateOf<LoadState>(LoadState.Empty)
        var sign: String? = null
        AccountViewModel().checkPwd("135790", checked) { sign = it }
        assertTrue(checked.awaitEnd() is LoadState.Success)
        await("checkPwd callback") { sign != null }

        // post is called inside runBlocking, which allows it to be a suspending call.
        runBlocking { Bus.with<Any>("log_out").post("") }
        // localViewMode was created before login. Its appUserBean being cleared therefore shows
        // that it also reacts to "log_out".
        await("log_out") { LocalUserBean.getToken().isEmpty() }
        assertEquals("", LocalUserBean.getAddress())
        assertNull(LocalUserBean.getLocalUserBeanNullable())
        assertNull(localViewMode.appUserBean.value)
    }

    @Test
    fun failedRequestsBecomeErrStatesAndAnInvalidTokenIsAnnounced() {
        val account = AccountViewModel()
        // This call uses a separate view model instance. The later calls on account still carry
        // the token because it is stored through LocalUserBean, not in the instance.
        AccountViewModel().userLogin("135790", Gson().toJson(Credentials.create(Mnemonics.createWalletSeed(words))),
            mutableStateOf(LoadState.Empty)) {}
        // The login LoadState is not kept here, so the test waits on the stored token instead.
        await("login") { LocalUserBean.getToken().isNotEmpty() }

        val wrong = mutableStateOf<LoadState>(LoadState.Empty)
        account.checkPwd("000000", wrong) { throw AssertionError("a wrong password passed") }
        val err = wrong.awaitEnd() as LoadState.Err
        // The code must be neither 0 (success) nor -201 (token problem), and the message must not
        // be empty.
        assertTrue(err.err.code != 0 && err.err.code != -201 && !err.err.message.isNullOrEmpty())

        val announced = mutableListOf<String>()
        // With Unconfined, the handler runs on the posting thread, so announced is filled without
        // extra dispatching. The scope is cancelled afterwards to stop listening.
        val listening = CoroutineScope(Dispatchers.Unconfined)
        Bus.with<String>("token_invalid").register(listening) { announced += it }
        // The backend never issued this token, so the next request is answered with -201, and
        // exactly one token_invalid announcement is expected.
        LocalUserBean.setToken("expired")
        val expired = mutableStateOf<LoadState>(LoadState.Empty)
        account.checkPwd("135790", expired) {}
        assertEquals(-201, (expired.awaitEnd() as LoadState.Err).err.code)
        assertEquals(1, announced.size)
        listening.cancel()

        // Not an envelope at all: the HTTP status becomes the error code.
        val missing = mutableStateOf<LoadState>(LoadState.Empty)
        // No skin has id 999999, so the backend replies with a plain-text 404 instead of a JSON
        // envelope.
        ShopViewModel().nftSkinInfoExternal("999999", missing) {}
        assertEquals(404, (missing.awaitEnd() as LoadState.Err).err.code)
    }

    @Test
    fun reportBodiesDecryptWithTheStandInsAesKey() {
        val body = mapOf("skinId" to 3, "typeCount" to 12)
        // The decrypted text must equal Gson's JSON for the same map exactly. mapOf keeps
        // insertion order, so the field order matches.
        assertEquals(Gson().toJson(body), backend.aesDecrypt(body.toAESString()))
    }
}
