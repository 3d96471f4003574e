/*
 * Wraps a token item click in a time-based debounce, passing the AToken asset type and current
 * balance text to the caller's handler.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState

import com.sylero.wallet.bean.kt.AssetType

import java.math.BigDecimal

import kotlin.jvm.internal.Ref

/**
 * lastClickTime is a shared mutable box, so instances holding the same box debounce against each
 * other, e.g. BNB and token clicks.
 */
class DebouncedTokenClick(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val onClick: (String, String) -> Unit,
    private val balance: MutableState<BigDecimal?>
) {
    operator fun invoke() = handleClick()

    private fun handleClick() {
        val now = System.currentTimeMillis()
        // Ignore clicks arriving within `time` ms of the previous accepted one
        if (now - time >= lastClickTime.element) {
            // A null balance, before any fetch succeeds, is reported as "0".
            onClick(AssetType.AToken.assetType, balance.value?.toString() ?: "0")
            lastClickTime.element = now
        }
    }
}
