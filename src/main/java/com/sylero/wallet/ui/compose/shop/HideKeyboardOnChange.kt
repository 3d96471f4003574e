package com.sylero.wallet.ui.compose.shop

import androidx.compose.ui.platform.SoftwareKeyboardController

private class HideKeyboardOnChange(
    private val keyboard: SoftwareKeyboardController?
) : (Boolean) -> Unit {
    /**
     * The flag is ignored; a null keyboard controller makes this a no-op.
     */
    override fun invoke(bottomSheetShowing: Boolean) {
        // Hides the soft keyboard on every change
        keyboard?.hide()
    }
}
