/*
 * Throttle that only advances the shared last-click timestamp once enough time has passed; it
 * calls no callback.
 */
package com.sylero.wallet.ui.compose.wallet

import kotlin.jvm.internal.Ref

private class ThrottledClick(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - time >= lastClickTime.element) {
            lastClickTime.element = currentTime
        }
    }
}
