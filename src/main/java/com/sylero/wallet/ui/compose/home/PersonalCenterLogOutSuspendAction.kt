/*
 * Logs the user out inside the caller's coroutine: it posts a log_out bus event, clears the stored
 * token, then navigates back to the home route, in that order.
 */
package com.sylero.wallet.ui.compose.home

import androidx.navigation.NavController

import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.ui.compose.popBackStackMain

class PersonalCenterLogOutSuspendAction(private val navController: NavController){
    suspend operator fun invoke(){
        Bus.with<String>("log_out").post("")
        LocalUserBean.setToken("")
        popBackStackMain(navController, Screen.Home.route)
    }
}
