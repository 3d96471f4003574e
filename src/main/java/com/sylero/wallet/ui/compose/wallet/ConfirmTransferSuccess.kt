/*
 * A no-op callback for a LoadState.Success result.
 */
package com.sylero.wallet.ui.compose.wallet

import com.sylero.wallet.net.core.LoadState

internal object ConfirmTransferSuccess : Function1<LoadState.Success, Unit> {
    override fun invoke(it: LoadState.Success) {
    }

}
