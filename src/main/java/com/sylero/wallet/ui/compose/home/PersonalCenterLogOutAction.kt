/*
 * Logs the user out through a plain no-argument function: it posts a log_out bus event, clears the
 * stored token, then navigates back to the home route.
 */
package com.sylero.wallet.ui.compose.home

import androidx.navigation.NavController

import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.ui.compose.popBackStackMain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PersonalCenterLogOutAction(private val scope: CoroutineScope,
                                 private val navController: NavController
):()->Unit{
     override fun invoke() {
        // The steps run in the supplied scope, so invoke returns before they finish.
        scope.launch {
            Bus.with<String>("log_out").post("")
            LocalUserBean.setToken("")
            popBackStackMain(navController, Screen.Home.route)
        }
    }

}
