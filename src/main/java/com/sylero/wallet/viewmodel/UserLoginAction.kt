/*
 * Logs in with a stored web3j credential by rebuilding the key pair from JSON. It sends the
 * address, an RSA-encrypted password joined with a seconds timestamp, and a signature derived from
 * the private key. On success it switches to the main thread to store the key pair and token, post
 * bus events and run the callback.
 */
package com.sylero.wallet.viewmodel

import androidx.compose.runtime.MutableState

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.core.Mnemonics
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.kt.leftPad
import com.sylero.wallet.core.utils.MmkvHelper
import com.sylero.wallet.core.utils.RSAUtils
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.net.core.succeedDataCompose
import com.sylero.wallet.net.core.toRequestBody

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.web3j.crypto.Credentials

/**
 * @ClassName UserLoginAction
 **/
internal class UserLoginAction(
        private val credentialsString: String,
        private val password: String,
        private val viewModel: AccountViewModel,
        private val loadState: MutableState<LoadState>,
        private val ok: () -> Unit
) {

    suspend operator fun invoke() {
        val credentials = MmkvHelper.getInstance().gson.fromJson(credentialsString, Credentials::class.java)
        val address = credentials.address
        // Hex private key with "0x" prefix, used to sign the login request
        val privateKey = "0x" + credentials.ecKeyPair.privateKey.toString(16).leftPad()
        // Seconds, not milliseconds; the same value goes inside the encrypted password and into
        // timeStamp.
        val timeStamp = System.currentTimeMillis() / 1000
        val params = hashMapOf(
            "address" to address,
            "password" to RSAUtils.encryptByPublicKey(LocalApplication.current, "${password}|${timeStamp}"),
            "signCode" to Mnemonics.signature(privateKey),
            "timeStamp" to timeStamp,
            "version" to "NEW"
        )
        // The success block's argument is stored as the token, while loadState and the toast
        // function are also handed to succeedDataCompose.
        viewModel.accountApiService.userLogin(params.toRequestBody()).succeedDataCompose(loadState, ToastUtils::showToast) {
            withContext(Dispatchers.Main) {
                // log_out is posted before the new key pair and token are stored, and both refresh
                // events after them.
                Bus.with<Any>("log_out").post("")
                LocalUserBean.setECKeyPair(credentials.ecKeyPair)
                LocalUserBean.setToken(it)
                Bus.with<Any>("user_refresh").post("")
                Bus.with<Any>("skin_refresh").post(true)
                ok()
            }
        }
    }

}
