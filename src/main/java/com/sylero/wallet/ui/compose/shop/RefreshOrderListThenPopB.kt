package com.sylero.wallet.ui.compose.shop

import androidx.navigation.NavController

import com.sylero.wallet.core.bus.Bus

private suspend fun refreshOrderListThenPop(
    navController: NavController
) {
    // Post the order-list refresh, then pop; the payload string carries nothing.
    val bus = Bus.with<Any>("MarkerOrderList_refresh")
    bus.post("")
    navController.popBackStack()
}
