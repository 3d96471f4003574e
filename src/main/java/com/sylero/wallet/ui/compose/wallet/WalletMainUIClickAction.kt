package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

class WalletMainUIClickAction(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val showChooseWay: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore clicks that come within [time] ms of the last accepted one
        if (currentTimeMillis - time < lastClickTime.element) {
            // With time 500 and the last accepted click at 1000, a click at 1400 returns here and
            // one at 1500 goes on.
            return
        }
        showChooseWay.value = true
        // Only accepted clicks move the timestamp, so rapid taps don't extend the wait.
        lastClickTime.element = currentTimeMillis
    }

}
