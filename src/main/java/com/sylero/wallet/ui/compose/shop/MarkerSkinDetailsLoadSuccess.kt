/*
 * Supplies a LoadState.Success handler with an empty body, so success here triggers nothing.
 */
package com.sylero.wallet.ui.compose.shop

import com.sylero.wallet.net.core.LoadState

// No-op success callback
private object MarkerSkinDetailsLoadSuccess: (LoadState.Success) -> Unit {
    override fun invoke(it: LoadState.Success) {
    }
}
