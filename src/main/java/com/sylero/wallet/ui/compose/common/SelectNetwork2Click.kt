/*
 * Passes "2" to onClick, debounced by intervalMillis against lastClickTime.
 */
package com.sylero.wallet.ui.compose.common

import kotlin.jvm.internal.Ref

class SelectNetwork2Click(
    private val intervalMillis: Int,
    private val lastClickTime: Ref.LongRef,
    private val onClick: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // If the Ref is shared with other handlers, a click accepted by any of them blocks the
        // others.
        if (now - intervalMillis >= lastClickTime.element) {
            onClick.invoke("2")
            lastClickTime.element = now
        }
    }
}
