/*
 * A success callback that does nothing with the loaded state.
 */
package com.sylero.wallet.ui.compose.home

import com.sylero.wallet.net.core.LoadState

private object SkinDetailsUIOnSuccess : Function1<LoadState.Success, Unit> {
    override fun invoke(it: LoadState.Success) {
    }
}
