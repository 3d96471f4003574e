package com.sylero.wallet.ui.compose.wallet

import androidx.navigation.NavController
import kotlin.jvm.internal.Ref

class NavigateUpOnClick(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val navController: NavController
) : Function0<Unit> {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Ignore clicks arriving within `time` ms of the last accepted one
        if (currentTime - time >= lastClickTime.element) {
            this.navController.navigateUp()
            // Only accepted clicks update the timestamp, so rapid repeated taps never push the
            // window later.
            lastClickTime.element = currentTime
        }
    }
}
