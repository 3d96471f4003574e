/*
 * Moves to the main dispatcher and pops the back stack to the wallet route, so suspend callers on
 * other dispatchers can navigate after a successful withdrawal.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.navigation.NavController
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.ui.compose.popBackStackMain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun popToWalletAfterRefresh(navController: NavController) {
    withContext(Dispatchers.Main) {
        popBackStackMain(navController, Screen.Wallet.route)
    }
}
