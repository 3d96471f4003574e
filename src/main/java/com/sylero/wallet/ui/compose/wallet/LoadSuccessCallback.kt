/*
 * Supplies a handler for LoadState.Success that does nothing.
 */
package com.sylero.wallet.ui.compose.wallet

import com.sylero.wallet.net.core.LoadState

internal object LoadSuccessCallback : (LoadState.Success) -> Unit {
    override fun invoke(success: LoadState.Success) {
    }
}
