/*
 * Moves to the main dispatcher and pops back to the wallet route, with the same body as the
 * after-refresh variant; the withdraw poller calls it on the unsuccessful path.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.navigation.NavController
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.ui.compose.popBackStackMain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun popToWalletOnCancel(navController: NavController) {
    withContext(Dispatchers.Main) {
        popBackStackMain(navController, Screen.Wallet.route)
    }
}
