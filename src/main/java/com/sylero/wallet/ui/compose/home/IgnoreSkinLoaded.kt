/*
 * Success callback for skin loading that ignores the result and does nothing.
 */
package com.sylero.wallet.ui.compose.home

import com.sylero.wallet.net.core.LoadState

private object IgnoreSkinLoaded : (LoadState.Success) -> Unit {
    override operator fun invoke(it: LoadState.Success) {
    }
}
