/*
 * Input callback that copies each new string into the shared state, which drives the hint's
 * visibility.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState

class EnterTheInvitationCodeInputHandler(
    private val showInputPrice: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        showInputPrice.value = it
    }
}
