/*
 * Click handler that calls onClick with the asset type and amount only when at least time
 * milliseconds have passed since the last accepted click, kept in a shared LongRef.
 */
package com.sylero.wallet.ui.compose.wallet

import kotlin.jvm.internal.Ref

private class ThrottledAssetClick(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val onClick: (String, String) -> Unit,
    private val assetType: String,
    private val amount: String,
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - time >= lastClickTime.element) {
            onClick(assetType, amount)
            lastClickTime.element = currentTime
        }
    }
}
