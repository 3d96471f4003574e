/*
 * Steps a shared count down by one and stops at 1, with at least time milliseconds required
 * between accepted clicks.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

class DecreaseCountClick(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val inputInt: MutableState<Int>,
): Function0<Unit> {

    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - time < lastClickTime.element) {
            return
        }
        if (inputInt.value > 1) {
            inputInt.value -= 1
        }
        // This is recorded even when the count stays at 1, so that click still restarts the
        // throttle window.
        lastClickTime.element = currentTime
    }
}
