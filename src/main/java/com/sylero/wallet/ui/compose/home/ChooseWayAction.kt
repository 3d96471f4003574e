package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.ui.compose.popBackStackMain
import com.sylero.wallet.viewmodel.LocalViewMode

internal class ChooseWayAction(
    private val showChooseWay: MutableState<Boolean>,
    private val localViewMode: LocalViewMode,
    private val navController: NavController
) : () -> Unit {
    override operator fun invoke() {
        // A null or empty token only shows the chooser. Otherwise isSylero is set before popping
        // back to the wallet route.
        if (LocalUserBean.getToken().isNullOrEmpty()) {
            showChooseWay.value = true
        } else {
            localViewMode.isSylero.value = true
            popBackStackMain(navController, Screen.Wallet.route)
        }
    }
}
