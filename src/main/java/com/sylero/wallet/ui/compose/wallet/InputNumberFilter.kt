/*
 * Lets a text change into the state only when it parses as an Int or is empty, so "12a" or "-" is
 * dropped.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState

class InputNumberFilter(
    private val inputNumber: MutableState<String>,
) : (String) -> Unit{
    override fun invoke(it: String) {
        if (it.toIntOrNull() != null || it.isEmpty()) {
            inputNumber.value = it
        }
    }
}
