/*
 * Debounces a back action: navigateUp runs only when at least time milliseconds have passed since
 * the last accepted click, which is kept in the shared LongRef.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.navigation.NavController

import kotlin.jvm.internal.Ref

private class NavigateUpOnClick(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // With time 500 and last 1000, a click at 1300 is ignored and one at 1600 navigates.
        if (currentTime - time >= lastClickTime.element) {
            navController.navigateUp()
            lastClickTime.element = currentTime
        }
    }
}
