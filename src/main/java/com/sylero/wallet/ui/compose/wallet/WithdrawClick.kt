/*
 * Throttles taps, then either opens the withdraw screen for the asset with the current balance or
 * shows an insufficient-balance toast. The caller supplies the balance state and the last-click
 * reference, which this handler both reads and updates.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.utils.ToastUtils

import java.math.BigDecimal

import kotlin.jvm.internal.Ref

class WithdrawClick(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val balance: MutableState<BigDecimal?>,
    private val navController: NavController,
    private val assetType: String
) : () -> Unit {
    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore clicks that come within `time` milliseconds of the last handled one
        if (currentTimeMillis - time >= lastClickTime.element) {
            // Only a balance above zero navigates, so a zero balance shows the toast.
            if (balance.value?.toString().toBigDecimalKt() > BigDecimal(0)) {
                navController.withdrawCurrency(assetType, balance.value.toString())
            } else {
                ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_Insufficient_balance))
            }
            // Updated in both branches, so toast taps are throttled too; with time 500 and last
            // 1000, a tap at 1400 is ignored and one at 1500 is handled.
            lastClickTime.element = currentTimeMillis
        }
    }
}
