/*
 * When invoked, sets the view model's isSylero flag to true. It then pops the back stack to the
 * Wallet route through popBackStackMain.
 */
package com.sylero.wallet.ui.compose.home

import androidx.navigation.NavController
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.ui.compose.popBackStackMain
import com.sylero.wallet.viewmodel.LocalViewMode

class WalletSkinSelectAction(
    private val localViewMode: LocalViewMode,
    private val navController: NavController
) : Function0<Unit> {
    override fun invoke() {
        localViewMode.isSylero.value = true
        popBackStackMain(navController, Screen.Wallet.route)
    }
}
