/*
 * Logs out in three steps. It posts an empty string under the "log_out" bus key, sets the stored
 * token to an empty string, then pops back to the home route.
 */
package com.sylero.wallet.ui.compose.home

import androidx.navigation.NavController
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.ui.compose.popBackStackMain

suspend fun invitationRebateLogOut(navController: NavController) {
    Bus.with<String>("log_out").post("")
    LocalUserBean.setToken("")
    popBackStackMain(navController, Screen.Home.route)
}
