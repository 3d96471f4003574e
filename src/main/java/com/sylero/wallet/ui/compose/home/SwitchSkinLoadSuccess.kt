/*
 * A LoadState.Success callback for skin switching that ignores its argument.
 */
package com.sylero.wallet.ui.compose.home

import com.sylero.wallet.net.core.LoadState

object SwitchSkinLoadSuccess : Function1<LoadState.Success, Unit> {
    override fun invoke(it: LoadState.Success) {
        // ignore
    }

}
