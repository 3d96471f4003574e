package com.sylero.wallet.ui.compose.common

// Default no-op callback that ignores the flag.
private object LoadingStateDetailsHandler : (Boolean) -> Unit {
    /**
     * Singleton object: one shared instance, and repeated calls change no state.
     */
    override fun invoke(value: Boolean) {
    }
}
