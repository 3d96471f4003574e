/*
 * Handles a paste tap as a `() -> Unit` callback. It copies the result of `pasteString(context)`
 * into the shared address state and records the time in a shared `Ref.LongRef`, so repeated taps
 * within the `time` window do nothing.
 */
package com.sylero.wallet.ui.compose.wallet

import android.content.Context
import androidx.compose.runtime.MutableState
import com.sylero.wallet.core.utils.pasteString
import kotlin.jvm.internal.Ref

class PasteAddressOnClick(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val inputAddress: MutableState<String>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val current = System.currentTimeMillis()
        // Ignore clicks that come within `time` ms of the last handled one
        if (current - time >= lastClickTime.element) {
            inputAddress.value = pasteString(context)
            // The timestamp moves only on accepted taps. With time=500 and last=1000, a tap at
            // 1400 gives 900, which is below 1000, so it is ignored; a tap at 1500 is accepted.
            lastClickTime.element = current
        }
    }

}
