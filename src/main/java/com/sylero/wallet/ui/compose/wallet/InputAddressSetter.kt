/*
 * Wraps a Compose `MutableState<String>` as a plain `(String) -> Unit` callback, so a caller can
 * overwrite the held address text without touching the state object.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState

class InputAddressSetter(private val inputAddress: MutableState<String>) : (String) -> Unit {
    override fun invoke(address: String) {
        inputAddress.value = address
    }

}
