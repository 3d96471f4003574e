package com.sylero.wallet.ui.compose.wallet

import androidx.navigation.NavController
import kotlin.jvm.internal.Ref

/**
 * Back action with a debounce. lastClickTime is a shared holder, so all calls compare against one
 * stored time.
 */
class NavigateUpClick(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        val currentClickTime = System.currentTimeMillis()
        // Ignore clicks that come within `time` ms of the last handled one
        if ((currentClickTime - time >= lastClickTime.element)) {
            navController.navigateUp()
            // The time is stamped only after navigating, so ignored taps never extend the window.
            lastClickTime.element = currentClickTime
        }
    }
}
