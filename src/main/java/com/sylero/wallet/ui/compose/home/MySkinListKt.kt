package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.viewmodel.ShopViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Callable that re-registers the skin error listener each time it runs; the work is launched in
 * the given scope, so it stops when that scope is cancelled.
 */
private class SwitchSkinLaunch(
    private val rememberCoroutineScope: CoroutineScope,
    private val loadState: MutableState<LoadState>,
    private val shopViewModel: ShopViewModel,
    private val nftId: String,
    private val onSuccess: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        rememberCoroutineScope.launch {
            // Drop any earlier listener before registering a fresh one
            Bus.remove("changeSkinJsonErrToApp")
            // Inside launch, this is the launched coroutine's scope, not this object, so that
            // coroutine is what gets registered as the listener owner.
            Bus.with<String>("changeSkinJsonErrToApp")
                .register(
                    this,
                    true,
                    skinErrorCallback(
                        loadState,
                        shopViewModel,
                        nftId,
                        onSuccess
                    )
                )
        }
    }
}
