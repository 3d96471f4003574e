package com.sylero.wallet.ui.compose.common

import android.os.Bundle
import androidx.navigation.NavController

fun NavController.goBackRouteWithParams(
    route: String,
    autoPop: Boolean = true,
    callback: ((bundle: Bundle) -> Unit)? = null
) {
    // getBackStackEntry throws if route is not on the back stack.
    val params = this.getBackStackEntry(route).arguments
    if (params != null && callback != null) {
        callback(params)
    }
    if (autoPop) {
        popBackStack(route, inclusive = false)
    }
}

fun NavController.goBackWithParams(
    autoPop: Boolean = true,
    callback: ((bundle: Bundle) -> Unit)? = null
) {
    // Arguments are read before popping. If they are missing, the callback is skipped but the pop
    // still runs.
    previousBackStackEntry?.arguments?.let { params ->
        callback?.let { callback(params) }
    }
    if (autoPop) {
        popBackStack()
    }
}
