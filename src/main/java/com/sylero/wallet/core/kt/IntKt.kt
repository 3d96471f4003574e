/*
 * Converts between dp and pixels with the app's display density, read on each access; px2dp
 * truncates, while dp2px adds 0.5 to round.
 */
package com.sylero.wallet.core.kt

import com.sylero.wallet.LocalApplication

val Int.px2dp: Int
    get() = (this / LocalApplication.current.resources.displayMetrics.density).toInt()

val Int.dp2px: Int
    get() = (this * (LocalApplication.current.resources.displayMetrics.density) + 0.5f).toInt()

val Float.dp2px: Int
    get() = (this * (LocalApplication.current.resources.displayMetrics.density) + 0.5f).toInt()
