/*
 * Debounced click handler for a withdraw entry. An accepted click opens the withdraw form when the
 * balance is positive and shows an insufficient-balance toast otherwise.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.utils.ToastUtils
import java.math.BigDecimal

/**
 * lastClickTime is a shared mutable reference, so handlers built with the same one debounce
 * together.
 */
class WithdrawClickAction(
    private val time: Int,
    private val lastClickTime: kotlin.jvm.internal.Ref.LongRef,
    private val balance: MutableState<BigDecimal?>,
    private val navController: androidx.navigation.NavController,
    private val assetType: String
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Ignore clicks that come within `time` ms of the previous accepted one
        if (currentTime - time >= lastClickTime.element) {
            if (balance.value?.toString().toBigDecimalKt() > BigDecimal(0))
                navController.withdrawCurrency(assetType, balance.value.toString())
            else ToastUtils.showToast(
                LocalApplication.current.getString(
                    R.string.wallet_Insufficient_balance
                )
            )
            // This is set only for accepted clicks and after either outcome, so ignored taps never
            // extend the wait.
            lastClickTime.element = currentTime
        }
    }
}
