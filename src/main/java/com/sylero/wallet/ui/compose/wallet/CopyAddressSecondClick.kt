/*
 * Copies a fixed text through copyText when invoked, unless the call comes within `time` ms of the
 * last handled one.
 */
package com.sylero.wallet.ui.compose.wallet

import android.content.Context
import com.sylero.wallet.core.utils.copyText
import kotlin.jvm.internal.Ref

class CopyAddressSecondClick(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val context: Context,
    private val text: String,
) : () -> Unit {
    override fun invoke() {
        val currentClickTime = System.currentTimeMillis()
        // Ignore clicks that come within `time` ms of the last handled one
        if ((currentClickTime - time >= lastClickTime.element)) {
            copyText(context, text)
            // The stamp is taken only after a copy, so ignored taps never extend the wait.
            lastClickTime.element = currentClickTime
        }
    }
}
