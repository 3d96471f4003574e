/*
 * Posts an empty string on the "balance_refresh" bus channel only while the shared flag is false,
 * then sets it so repeat runs post nothing.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState

import com.sylero.wallet.core.bus.Bus

/**钱包页 初始布局展示Wordance 余额刷新*/
class BalanceRefreshEffect(private val isSylero: MutableState<Boolean>) {
    suspend fun run() {
        if (!isSylero.value) {
            Bus.with<String>("balance_refresh").post("")
        }
        isSylero.value = true
    }
}
