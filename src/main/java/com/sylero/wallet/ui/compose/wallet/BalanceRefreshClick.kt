/*
 * Click handler that, when invoked, posts an empty string on the "balance_refresh" bus channel
 * from a new coroutine.
 */
package com.sylero.wallet.ui.compose.wallet

import com.sylero.wallet.core.bus.Bus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BalanceRefreshClick(
    private val rememberCoroutineScope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        // The post runs in a fire-and-forget coroutine, so invoke returns immediately.
        rememberCoroutineScope.launch {
            Bus.with<Any>("balance_refresh").post("")
        }
    }
}
