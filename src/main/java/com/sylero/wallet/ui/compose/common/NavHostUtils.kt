package com.sylero.wallet.ui.compose.common

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

/**
 * The entry's arguments together with what a screen hands back to it through goBackWithParams. One bundle per
 * entry, kept in its savedStateHandle: NavBackStackEntry.arguments gives a new copy on each read.
 */
val NavBackStackEntry.params: Bundle
    get() = savedStateHandle.get<Bundle>("params") ?: Bundle(arguments ?: Bundle()).also { savedStateHandle["params"] = it }

fun NavController.goBackRouteWithParams(
    route: String,
    autoPop: Boolean = true,
    callback: ((bundle: Bundle) -> Unit)? = null
) {
    // getBackStackEntry throws if route is not on the back stack.
    val params = this.getBackStackEntry(route).params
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
    previousBackStackEntry?.params?.let { params ->
        callback?.let { callback(params) }
    }
    if (autoPop) {
        popBackStack()
    }
}
