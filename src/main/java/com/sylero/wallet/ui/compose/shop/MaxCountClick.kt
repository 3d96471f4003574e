/*
 * Sets the shared count straight to maxNum, under the same lastClickTime throttle as the step
 * handlers.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlin.jvm.internal.Ref

class MaxCountClick(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val inputInt: MutableState<Int>,
    private val maxNum: State<Int>
): Function0<Unit> {

    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - time < lastClickTime.element) {
            return
        }
        // There is no comparison here, so a maxNum below the current count lowers it.
        inputInt.value = maxNum.value
        lastClickTime.element = currentTime
    }

}
