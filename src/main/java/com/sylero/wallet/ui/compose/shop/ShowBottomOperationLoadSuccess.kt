/*
 * Supplies a LoadState.Success handler whose body is empty, so success causes no action.
 */
package com.sylero.wallet.ui.compose.shop

import com.sylero.wallet.net.core.LoadState

// No-op success callback
private object ShowBottomOperationLoadSuccess: (LoadState.Success) -> Unit {
    override fun invoke(it: LoadState.Success) {
    }
}
