package com.sylero.wallet.ui.compose.common

// Default no-op callback that ignores the flag.
private object ShowLoadingShopHandler : (Boolean) -> Unit {
    /**
     * Visible only in this file; either flag value has the same effect.
     */
    override fun invoke(value: Boolean) {
    }
}
