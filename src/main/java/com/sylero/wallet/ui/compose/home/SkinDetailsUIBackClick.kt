package com.sylero.wallet.ui.compose.home

import androidx.navigation.NavController
import kotlin.jvm.internal.Ref

class SkinDetailsUIBackClick(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val navController: NavController
) : Function0<Unit> {
    override fun invoke() {
        // Ignore clicks that come within `time` ms of the last handled one
        val currentTime = System.currentTimeMillis()
        // Example: with time 500 and the last handled click at 1000, a click at 1400 is dropped
        // and one at 1500 navigates.
        if ((currentTime - time) >= lastClickTime.element) {
            navController.navigateUp()
            lastClickTime.element = currentTime
        }
    }
}
