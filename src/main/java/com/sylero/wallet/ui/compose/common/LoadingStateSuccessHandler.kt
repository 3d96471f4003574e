package com.sylero.wallet.ui.compose.common

import com.sylero.wallet.net.core.LoadState

// Default no-op callback for a successful load state.
private object LoadingStateSuccessHandler : (LoadState.Success) -> Unit {
    /**
     * The success value is never read, so any state passed in is ignored.
     */
    override fun invoke(it: LoadState.Success) {

    }
}
