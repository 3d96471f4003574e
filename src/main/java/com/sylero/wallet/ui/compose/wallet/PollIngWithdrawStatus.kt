/*
 * Drives the wait after a withdrawal: it queries the view model for an order's status, copies the
 * final total and asset type into shared Compose state, and then returns to the wallet route. For
 * skin withdrawals that succeed, it also posts a refresh event on the bus.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.viewmodel.ShopViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Polls the withdraw status every 3 seconds until the callback reports a final state
internal suspend fun CoroutineScope.pollIngWithdrawStatus(
    shopViewModel: ShopViewModel,
    oderId: MutableState<String>,
    isSkin: Boolean,
    total: MutableState<String>,
    assetType: MutableState<String>,
    navController: NavController,
) {
    var ingWithdrawStatus = true
    var refreshSuccess = false

    // Ends either when the scope is cancelled or once a finished status clears the flag; the flag
    // is checked again after each 3000 ms delay.
    while (isActive && ingWithdrawStatus) {
        shopViewModel.withdrawStatus(oderId.value) { status ->
            if (status.isFinished) {
                ingWithdrawStatus = false
                refreshSuccess = status.isSuccess
                total.value = status.total
                assetType.value = status.assetType
            }
        }
        delay(3000)
    }
    // The flag is still set only when cancellation ended the loop, so no navigation happens in
    // that case.
    if (ingWithdrawStatus) {
        return
    }
    // A status that is finished but not successful returns to the wallet without the skin refresh
    // event.
    if (!refreshSuccess) {
        popToWalletOnCancel(navController)
        return
    }
    // 成功才需要回调
    if (isSkin) {
        Bus.with<Any>("skin_refresh").post(false)
    }
    popToWalletAfterRefresh(navController)
}
