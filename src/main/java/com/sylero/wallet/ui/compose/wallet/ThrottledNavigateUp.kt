package com.sylero.wallet.ui.compose.wallet

import androidx.navigation.NavController
import kotlin.jvm.internal.Ref

// Navigates up only if at least `time` ms have passed since the last handled click.
class ThrottledNavigateUp(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        val currentClickTime = System.currentTimeMillis()
        // Passes once `time` ms have elapsed since the last accepted click. With time=500 and the
        // last at 1000, a click at 1400 is ignored and one at 1500 navigates.
        if (currentClickTime - time >= lastClickTime.element) {
            navController.navigateUp()
            // Only accepted clicks reset the window.
            lastClickTime.element = currentClickTime
        }
    }
}
