/*
 * Passes "1" to onClick, skipping calls that come within intervalMillis of the last accepted one.
 */
package com.sylero.wallet.ui.compose.common

import kotlin.jvm.internal.Ref

class SelectNetwork1Click(
    private val intervalMillis: Int,
    private val lastClickTime: Ref.LongRef,
    private val onClick: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // For example, with an interval of 500 and a last click at 1000, a call at 1499 is skipped
        // and one at 1500 fires.
        if (now - intervalMillis >= lastClickTime.element) {
            onClick.invoke("1")
            lastClickTime.element = now
        }
    }
}
