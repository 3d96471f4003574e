/*
 * A no-op handler that discards successful load results.
 */
package com.sylero.wallet.ui.compose.wallet

import com.sylero.wallet.net.core.LoadState

object LoadSuccessIgnored : Function1<LoadState.Success, Unit> {
    override fun invoke(it: LoadState.Success) {
        //ignored
    }
}
