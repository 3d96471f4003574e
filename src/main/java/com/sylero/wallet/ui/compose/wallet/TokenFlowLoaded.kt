/*
 * Success callback whose invoke ignores the LoadState.Success it receives.
 */
package com.sylero.wallet.ui.compose.wallet

import com.sylero.wallet.net.core.LoadState

object TokenFlowLoaded : (LoadState.Success) -> Unit {
    override fun invoke(p1: LoadState.Success) {

    }
}
