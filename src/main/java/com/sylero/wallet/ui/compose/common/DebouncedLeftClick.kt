package com.sylero.wallet.ui.compose.common

import kotlin.jvm.internal.Ref

// Ignores clicks that arrive within intervalMillis of the last accepted one.
internal class DebouncedLeftClick(
    private val intervalMillis: Int,
    private val lastClickTime: Ref.LongRef,
    private val leftClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // With intervalMillis 500 and the last click at 1000, a click at 1400 is ignored and one
        // at 1500 is accepted.
        if (now - intervalMillis >= lastClickTime.element) {
            leftClick.invoke()
            lastClickTime.element = now
        }
    }
}
