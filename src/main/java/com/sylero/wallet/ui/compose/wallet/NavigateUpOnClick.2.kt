package com.sylero.wallet.ui.compose.wallet

import androidx.navigation.NavController
import kotlin.jvm.internal.Ref

// Navigates up at most once per `time` milliseconds
class NavigateUpOnClick (
    private val time:Int,
    private val lastClickTime:Ref.LongRef,
    private val navController: NavController
) : () -> Unit{
    override fun invoke() {
        val current = System.currentTimeMillis()
        // Same as current - last >= time. The timestamp moves only on accepted clicks, so rejected
        // taps never extend the wait.
        if (current - time >= lastClickTime.element) {
            navController.navigateUp()
            lastClickTime.element = current
        }
    }
}
