package com.sylero.wallet.ui.compose.wallet

import com.sylero.wallet.net.core.LoadState

/**
 * Stateless, so one shared instance serves every withdraw call.
 */
internal object WithdrawSuccessHandler : (LoadState.Success) -> Unit {
    override fun invoke(success: LoadState.Success) {
        // Nothing to do on success
    }
}
