package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState

internal class AddressChangeHandler(
    private val inputAddress: MutableState<String>
) : (String) -> Unit {
    // Accepts only integer input or an empty field
    override fun invoke(text: String) {
        if (text.toIntOrNull() != null || text.isEmpty()) {
            // Numbers outside Int range, such as "3000000000", are also rejected.
            inputAddress.value = text
        }
    }
}
