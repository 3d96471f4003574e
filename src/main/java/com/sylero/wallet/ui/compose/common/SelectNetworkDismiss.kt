package com.sylero.wallet.ui.compose.common

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

// Hides the dialog, ignoring clicks within intervalMillis of the last accepted one.
class SelectNetworkDismiss(
    private val intervalMillis: Int,
    private val lastClickTime: Ref.LongRef,
    private val show: MutableState<Boolean>
) : () -> Unit {
    /**
     * lastClickTime may be shared with other handlers, so a click accepted here also blocks theirs
     * for intervalMillis.
     */
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - intervalMillis >= lastClickTime.element) {
            show.value = false
            lastClickTime.element = now
        }
    }
}
