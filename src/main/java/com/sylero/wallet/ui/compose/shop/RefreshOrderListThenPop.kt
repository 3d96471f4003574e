/*
 * Posts to the MarkerOrderList_refresh bus channel, then pops the current back stack entry.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.navigation.NavController

import com.sylero.wallet.core.bus.Bus

internal suspend fun refreshOrderListThenPop(
    navController: NavController
) {
    val bus = Bus.with<Any>("MarkerOrderList_refresh")
    bus.post("")
    navController.popBackStack()
}
