/*
 * Navigates up at most once per time milliseconds, recording the last accepted call in a LongRef
 * that callers can share.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.navigation.NavController

import kotlin.jvm.internal.Ref

/**
 * 节流关闭页面的操作
 */
internal class ClickThrottledNavigateUp(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Same as elapsed >= time, e.g. time 500, last 1000, now 1400: 900 < 1000, so the click is
        // ignored.
        if (currentTime - time >= lastClickTime.element) {
            navController.navigateUp()
            lastClickTime.element = currentTime
        }
    }
}
