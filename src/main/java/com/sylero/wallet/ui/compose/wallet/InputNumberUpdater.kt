/*
 * Wraps a Compose string state as a callable function that overwrites its value.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState

class InputNumberUpdater(private val inputNumber: MutableState<String>): (String) -> Unit {

    override fun invoke(number: String) {
        inputNumber.value = number
    }
}
