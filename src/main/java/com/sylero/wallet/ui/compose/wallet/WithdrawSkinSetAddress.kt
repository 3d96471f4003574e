/*
 * Value-change callback that stores each new text into the address input state.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState

class WithdrawSkinSetAddress(
    private val inputAddress:MutableState<String>,
):(String)->Unit  {
    override fun invoke(p1: String) {
        inputAddress.value = p1
    }
}
