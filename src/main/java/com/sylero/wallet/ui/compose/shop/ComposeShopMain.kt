/*
 * Builds the shop section's nested navigation graph, binding each shop route to its screen
 * composable and handing every screen the same NavController. Entering the shop route opens its
 * main screen. The skin details route is the only one here that carries path arguments, and the
 * markerSkinDetails helper builds paths in the same segment order.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.screen.Screen

fun NavGraphBuilder.shopGraph(
    navController: NavController,
    viewModelStoreOwner: ViewModelStoreOwner,
) {
    // Navigating to Screen.Shop.route opens startDestination, so this string must match the main
    // screen's route exactly.
    navigation(
        startDestination = Screen.Shop.route + "main",
        route = Screen.Shop.route,
    ) {
        composable(route = Screen.Shop.route + "main") {
            ShopMainUI(navController)
        }
        composable(route = Screen.Shop.openResult.toString()) {
            OpenResult(navController)
        }
        composable(
            route = Screen.Shop.openOderList,
        ) {
            OpenOderList(navController)
        }
        composable(
            route = Screen.Shop.myMarkerListUI,
        ) {
            MyMarkerListUI(navController)
        }
        composable(
            route = Screen.Shop.markerOrderList,
        ) {
            MarkerOrderListUI(navController)
        }
        // Segments are positional: markerSkinDetails fills type, orderId and skinId in this order,
        // e.g. markerSkinDetails("x") navigates to .../x/-1/-1.
        composable(
            route = "${Screen.Shop.markerSkinDetails}/{type}/{orderId}/{skinId}",
        ) {
            // Each key must match a placeholder name in the route above.
            val orderId = it.arguments?.getString("orderId").toEmptyString()
            val skinId = it.arguments?.getString("skinId").toEmptyString()
            val type = it.arguments?.getString("type").toEmptyString()
            MarkerSkinDetails(navController, type, orderId, skinId)
        }
    }
}

fun NavController.markerSkinDetails(
    type: String,
    orderId: String = "-1",
    skinId: String = "-1",
) {
    navigate("${Screen.Shop.markerSkinDetails}/$type/$orderId/$skinId")
}

@Deprecated("取消使用，暂未删除")
fun NavController.openResult(id: Int) {
    navigate(Screen.Shop.openResult.toString())
}
