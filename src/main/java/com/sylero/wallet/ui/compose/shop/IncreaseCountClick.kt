/*
 * Steps a shared count up by one, capped at maxNum, and is throttled the same way as the other
 * count clicks.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlin.jvm.internal.Ref

class IncreaseCountClick(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val inputInt:  MutableState<Int>,
    private val maxNum: State<Int>
) : Function0<Unit> {

    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // With time 500 and a last accepted click at 1000, a click at 1400 gives 900 < 1000 and is
        // dropped, while one at 1500 passes.
        if (currentTime - time < lastClickTime.element) {
            return
        }
        if (inputInt.value < maxNum.value) {
            inputInt.value++
        }
        lastClickTime.element = currentTime
    }
}
