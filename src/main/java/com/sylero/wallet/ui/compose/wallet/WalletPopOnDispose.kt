/*
 * A Compose DisposableEffect result that, when the effect is disposed, calls popBackStackMain with
 * the wallet screen route on the held NavController.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavController

import com.sylero.wallet.screen.Screen
import com.sylero.wallet.ui.compose.popBackStackMain

class WalletPopOnDispose(private val navController: NavController) : DisposableEffectResult {
    override fun dispose() {
        popBackStackMain(navController, Screen.Wallet.route)
    }

}
