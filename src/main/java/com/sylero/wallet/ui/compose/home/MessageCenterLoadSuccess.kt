/*
 * A LoadState.Success handler that does nothing with the result it receives.
 */
package com.sylero.wallet.ui.compose.home

import com.sylero.wallet.net.core.LoadState

object MessageCenterLoadSuccess : (LoadState.Success) -> Unit {
    override fun invoke(load: LoadState.Success) {
    }
}
