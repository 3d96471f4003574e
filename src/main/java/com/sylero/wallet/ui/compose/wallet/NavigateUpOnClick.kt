package com.sylero.wallet.ui.compose.wallet

import androidx.navigation.NavController
import kotlin.jvm.internal.Ref

class NavigateUpOnClick(private val time: Int, private val lastClickTime: Ref.LongRef, private val navController: NavController) :
    Function0<Unit> {
    override fun invoke() {
        navigateUpIfNotRecent()
    }

    // Navigates up only if at least `time` ms have passed since the last accepted click
    private fun navigateUpIfNotRecent() {
        val currentTime = System.currentTimeMillis()
        // With time 500 and the last accepted click at 1000, clicks before 1500 are ignored.
        if (currentTime - time >= lastClickTime.element) {
            navController.navigateUp()
            // Only accepted clicks reset the timestamp.
            lastClickTime.element =
                currentTime
        }
    }
}
