/*
 * Success callback for LoadState.Success that ignores its argument.
 */
package com.sylero.wallet.ui.compose.wallet

import com.sylero.wallet.net.core.LoadState

object WithdrawSkinIgnoreSuccess:(LoadState.Success)->Unit  {
    override fun invoke(p1: LoadState.Success) {

    }
}
