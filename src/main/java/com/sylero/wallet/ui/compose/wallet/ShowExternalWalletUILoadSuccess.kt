package com.sylero.wallet.ui.compose.wallet

import com.sylero.wallet.net.core.LoadState

/**
 * Stateless singleton that every success result can share.
 */
internal object ShowExternalWalletUILoadSuccess :
    Function1<LoadState.Success, Unit> {
    override fun invoke(it: LoadState.Success) {
        // Nothing to do on success
    }
}
