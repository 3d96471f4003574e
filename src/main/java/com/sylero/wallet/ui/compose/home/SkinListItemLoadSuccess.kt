/*
 * A LoadState.Success callback for skin list items that does nothing.
 */
package com.sylero.wallet.ui.compose.home

import com.sylero.wallet.net.core.LoadState

object SkinListItemLoadSuccess : Function1<LoadState.Success, Unit> {
    override fun invoke(it: LoadState.Success) {
        //ignore
    }
}
