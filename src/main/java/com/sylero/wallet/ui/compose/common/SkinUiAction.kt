package com.sylero.wallet.ui.compose.common

// Default no-op action.
private object SkinUiAction : () -> Unit {
    /**
     * Returns Unit at once; calling it any number of times changes nothing.
     */
    override fun invoke() {

    }
}
