package com.sylero.wallet.ui.compose.common

import kotlin.jvm.internal.Ref

// Ignores clicks that arrive within intervalMillis of the last accepted one.
internal class DebouncedDismiss(
    private val intervalMillis: Int,
    private val lastClickTime: Ref.LongRef,
    private val onDismissRequest: () -> Unit,
) : () -> Unit {
    /**
     * The timestamp is stored only after onDismissRequest returns, so if it throws, the next click
     * is accepted.
     */
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - intervalMillis >= lastClickTime.element) {
            onDismissRequest.invoke()
            lastClickTime.element = now
        }
    }
}
