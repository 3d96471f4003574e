package com.sylero.wallet.ui.compose.shop

import androidx.navigation.NavController

import com.sylero.wallet.core.bus.Bus

private suspend fun refreshOrderListThenPop(
    navController: NavController
) {
    // The refresh signal goes out before popping back to the previous screen.
    val bus = Bus.with<Any>("MarkerOrderList_refresh")
    bus.post("")
    navController.popBackStack()
}
