/*
 * Applies the same throttle as the asset click, but always reports the BNB asset type with the
 * current balance, sending "0" while the balance is null.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState

import com.sylero.wallet.bean.kt.AssetType

import java.math.BigDecimal

import kotlin.jvm.internal.Ref

private class ThrottledBalanceClick(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val onClick: (String, String) -> Unit,
    private val balance: MutableState<BigDecimal?>,
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // With time 500 and the last click at 1000, a click at 1400 is ignored and one at 1500
        // fires.
        if (currentTime - time >= lastClickTime.element) {
            onClick(AssetType.BNB.assetType, balance.value?.toString() ?: "0")
            lastClickTime.element = currentTime
        }
    }
}
