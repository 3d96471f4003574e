/*
 * Reads the status bar height in pixels from Android system resources.
 */
package com.sylero.wallet.core.compose

import android.content.res.Resources

fun Resources.getStatusBarHeight(): Int {
    var result = 0
    val resourceId = getIdentifier("status_bar_height", "dimen", "android")
    // Zero is returned when the lookup fails.
    if (resourceId > 0) {
        result = getDimensionPixelSize(resourceId)
    }
    return result
}
