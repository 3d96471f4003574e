/*
 * Click handler that navigates to the personal-center route in the given coroutine scope, but
 * drops any click arriving less than `time` ms after the last accepted one, whose timestamp lives
 * in the shared LongRef.
 */
package com.sylero.wallet.ui.compose.home

import androidx.navigation.NavController
import com.sylero.wallet.screen.Screen
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DebouncedNavigateClick(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val scope: CoroutineScope,
    private val navController: NavController
) :
    () -> Unit {
    override operator fun invoke() {
        val current = System.currentTimeMillis()
        // Ignore clicks that come within `time` ms of the last accepted one
        if (current - time >= lastClickTime.element) {
            scope.launch {
                navController.navigate(
                    Screen.Home.personalCenter
                )
            }
            // With time 500 and a last stamp of 1000, a click at 1400 is dropped (900 < 1000) and
            // one at 1600 is accepted and stored.
            lastClickTime.element = current
        }
    }
}
