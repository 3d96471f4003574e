/*
 * Stores an edited address in inputAddress only when the text is empty or parses as an Int.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState

class WithdrawAddressChange(private val inputAddress: MutableState<String>) :
    Function1<String, Unit> {
    override fun invoke(it: String) {
        // Text such as "-7" passes, but "1.5" or a number beyond the Int range is dropped and the
        // old text stays.
        if (it.toIntOrNull() != null || it.isEmpty()) {
            inputAddress.value = it
        }
    }
}
