@file:JvmName("StatusBarsKt")

package com.sylero.wallet.core

import android.content.Context
import android.content.res.Resources
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.sylero.wallet.LocalApplication

/**
 * It returns the height of the status bar, If the status bar height cannot be obtained, it returns 0
 *
 * @return The height of the status bar.
 */
fun Resources.getStatusBarHeight(): Int {
    var statusBarHeight = 0
    val resourceId: Int = getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0)
        statusBarHeight = getDimensionPixelSize(resourceId)
    return statusBarHeight
}

/**
 * Cached height in pixels; 0 means unknown, so the next lookup reads resources again.
 */
private var statusBarHeight: Int = 0

fun getStatusBarHeight(): Int = statusBarHeight

fun setStatusBarHeight(height: Int) {
    statusBarHeight = height
}

@Composable
fun Modifier.statusBarsHeight(): Modifier {
    if (statusBarHeight == 0) {
        statusBarHeight = getStatusBarHeight(LocalContext.current)
    }
    val application = LocalApplication.current
    // Turns pixels into dp, truncating: 75 px at density 3.0 gives 25 dp.
    return height((statusBarHeight / application.resources.displayMetrics.density).toInt().dp)
}

/**
 * Get the height of the status bar
 */
fun getStatusBarHeight(context: Context): Int {
    // Once a nonzero value is cached, it is returned without reading resources again.
    if (statusBarHeight != 0) return statusBarHeight
    var result = 0
    val resourceId =
        context.resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
        result = context.resources.getDimensionPixelSize(resourceId)
    }
    // Uses 25 dp in pixels when the system dimension is missing or reports 0.
    return if (result == 0) dip2px(context, 25f) else result
}

/**
 * dp conversion px
 *
 * @param dpValue dp value
 * @return px value
 */
fun dip2px(context: Context, dpValue: Float): Int {
    val scale: Float = context.applicationContext.resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel: 25 dp at density 2.75 is 68.75, which becomes 69.
    return (dpValue * scale + 0.5f).toInt()
}
