/*
 * A singleton handler for LoadState.Success whose body takes no action.
 */
package com.sylero.wallet.ui.compose.shop

import com.sylero.wallet.net.core.LoadState

object ShowOpenBoxSuccess : Function1<LoadState.Success, Unit> {

    override fun invoke(p1: LoadState.Success) {
    }
}
