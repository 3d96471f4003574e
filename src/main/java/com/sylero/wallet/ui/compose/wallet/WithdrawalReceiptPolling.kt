/*
 * Polls a transaction receipt by hash and writes the outcome into three Compose states. On success
 * they get the recipient, a fee built from gasPrice and gasUsed, and the block time. On a decided
 * failure all three become "-" and a toast is shown.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.core.web3j.Web3Universal
import com.sylero.wallet.core.web3j.Web3jUtils
import com.sylero.wallet.core.web3j.toShowGasPrice
import com.sylero.wallet.net.core.LoadState

import java.math.BigInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.web3j.protocol.core.methods.response.TransactionReceipt
import org.web3j.utils.Numeric

// Launches in the receiver; polling stops once [scope] is no longer active.
internal fun CoroutineScope.launchWithdrawalReceiptPolling(
    scope: CoroutineScope,
    networkingRouter: Web3Universal,
    hash: String,
    address: MutableState<String?>,
    fee: MutableState<String?>,
    time: MutableState<String?>,
    gasPrice: String,
) {
    launch {
        var receipt: TransactionReceipt? = null
        var isRequesting = true
        var requestCount = 0
        var isFailed = false
        // Each pass waits twice for 1.5 s, so fetches come about three seconds apart, and the loop
        // ends on an OK receipt or a failure.
        while (scope.isActive && isRequesting && !isFailed) {
            delay(1500L)
            receipt = Web3jUtils.get(networkingRouter)
                .ethGetTransactionReceipt(hash, mutableStateOf(LoadState.Empty))
            // A missing receipt, or one whose status is not OK, keeps the polling going.
            isRequesting = receipt == null || !receipt.isStatusOK
            // requestCount only rises at the end of a pass, so this check first runs on the sixth
            // fetch, about 16.5 seconds after launch.
            if (requestCount > 4) {
                val decodeQuantity =
                    Numeric.decodeQuantity(receipt?.status ?: "-1")
                // After five attempts, any status other than 1 counts as failed
                if (BigInteger.ONE != decodeQuantity) {
                    address.value = "-"
                    fee.value = "-"
                    time.value = "-"
                    isFailed = true
                    isRequesting = false
                    ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_transaction_failed))
                }
            }
            delay(1500L)
            requestCount++
        }
        // Both flags are false only after a receipt with OK status, so a stopped scope leaves the
        // states unchanged.
        if (!isRequesting && !isFailed) {
            address.value = receipt?.to ?: "-"
            fee.value = receipt?.let {
                gasPrice.toBigDecimal().toShowGasPrice(it.gasUsed.toBigDecimal())
            } ?: "-"
            time.value = receipt?.let {
                // The time comes from a second request, made with the receipt's block hash.
                Web3jUtils.get(networkingRouter)
                    .ethGetTransactionTime(it.blockHash, mutableStateOf(LoadState.Empty))
            } ?: "-"
        }
    }
}
