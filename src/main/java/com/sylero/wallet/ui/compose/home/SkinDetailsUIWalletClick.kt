/*
 * Sets the isSylero flag on the shared LocalViewMode before returning to the Wallet route through
 * popBackStackMain, so the flag is already set when navigation starts.
 */
package com.sylero.wallet.ui.compose.home

import androidx.navigation.NavController
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.ui.compose.popBackStackMain
import com.sylero.wallet.viewmodel.LocalViewMode

private class SkinDetailsUIWalletClick(
    private val localViewMode: LocalViewMode,
    private val navController: NavController
) : Function0<Unit> {
    override fun invoke() {
        localViewMode.isSylero.value = true
        popBackStackMain(navController, Screen.Wallet.route)
    }
}
