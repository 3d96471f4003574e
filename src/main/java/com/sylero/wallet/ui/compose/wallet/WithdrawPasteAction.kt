/*
 * Handles a debounced paste: a click runs only if at least time milliseconds have passed since the
 * last accepted click. The pasted text replaces inputAddress only when it parses as an Int.
 */
package com.sylero.wallet.ui.compose.wallet

import android.content.Context

import androidx.compose.runtime.MutableState

import com.sylero.wallet.core.utils.pasteString

import kotlin.jvm.internal.Ref

class WithdrawPasteAction(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val context: Context,
    private val inputAddress: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        val time = System.currentTimeMillis()
        // With time 500 and a last click at 1000, a click at 1400 gives 900 and is ignored, while
        // a click at 1600 gives 1100 and runs.
        if (time - this.time >= lastClickTime.element) {
            val pasteStr = pasteString(context)
            if (pasteStr.toIntOrNull() != null) {
                inputAddress.value = pasteStr
            }
            // Updated even when the pasted text is rejected, so a rejected paste still starts a
            // new wait.
            lastClickTime.element = time
        }
    }
}
