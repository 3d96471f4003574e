package com.sylero.wallet.ui.compose.wallet

import androidx.navigation.NavController

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

// Navigates up, ignoring clicks that come within `time` ms of the last handled one.
class WalletOderListClick(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val navController: NavController,
) : Function0<Unit> {
    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        // A click is handled once at least `time` ms have passed, e.g. time 500 and last 1000:
        // 1400 is ignored, 1500 navigates.
        if (currentTimeMillis - time >= lastClickTime.element) {
            navController.navigateUp()
            // Only handled clicks move the timestamp, so ignored clicks never extend the wait.
            lastClickTime.element = currentTimeMillis
        }
    }
}
