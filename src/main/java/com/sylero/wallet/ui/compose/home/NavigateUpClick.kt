package com.sylero.wallet.ui.compose.home

import androidx.navigation.NavController
import kotlin.jvm.internal.Ref

/**
 * Navigates up, ignoring clicks that follow the last accepted one within [time] milliseconds.
 */
class NavigateUpClick(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val navController: NavController
) : Function0<Unit> {
    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        // Only accepted when at least time ms have passed since the last accepted click. With time
        // 500 and last 1000, a click at 1400 is ignored.
        if (currentTimeMillis - time >= lastClickTime.element) {
            navController.navigateUp()
            lastClickTime.element = currentTimeMillis
        }
    }
}
