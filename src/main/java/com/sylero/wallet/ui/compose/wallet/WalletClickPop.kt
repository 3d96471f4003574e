/*
 * Debounces a back-navigation click: invoking the object pops the NavController back stack only if
 * at least `time` milliseconds have passed since the timestamp kept in the shared lastClickTime
 * ref.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.navigation.NavController

import kotlin.jvm.internal.Ref

class WalletClickPop(
    val time: Int,
    val lastClickTime: Ref.LongRef,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        popIfNotRecentlyClicked()
    }

    private fun popIfNotRecentlyClicked() {
        val currentTime = System.currentTimeMillis()
        val elapsedTimeSinceLastClick = currentTime - time

        // Rearranged, this is now minus the last pop time being at least `time`; with time 500 and
        // last pop at 1000, a click at 1400 is ignored and one at 1600 pops and stores 1600.
        if (elapsedTimeSinceLastClick >= lastClickTime.element) {
            navController.popBackStack()
            lastClickTime.element = currentTime
        }
    }

}
