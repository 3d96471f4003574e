package com.sylero.wallet.ui.compose.wallet

import android.content.Context
import com.sylero.wallet.core.utils.copyText
import kotlin.jvm.internal.Ref

class CopyAddressClick(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val context: Context,
    private val text: String,
) : () -> Unit {
    /**
     * Copy action with a debounce. It shares its timestamp holder with whoever created it.
     */
    override fun invoke() {
        val currentClickTime = System.currentTimeMillis()
        // Ignore clicks that come within `time` ms of the last handled one
        if ((currentClickTime - time >= lastClickTime.element)) {
            copyText(context, text)
            // The time is stamped only on a copy. With time 800 and the last copy at 1000, the
            // next copy is allowed from 1800.
            lastClickTime.element = currentClickTime
        }
    }
}
