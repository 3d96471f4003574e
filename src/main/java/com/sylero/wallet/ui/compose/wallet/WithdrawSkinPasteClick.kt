/*
 * Click handler that fills the address input from the clipboard, debounced through the shared
 * lastClickTime.
 */
package com.sylero.wallet.ui.compose.wallet

import android.content.Context

import androidx.compose.runtime.MutableState

import com.sylero.wallet.core.utils.pasteString

import kotlin.jvm.internal.Ref

class WithdrawSkinPasteClick(
    private val time:Int,
    private val lastClickTime:Ref.LongRef,
    private val inputAddress:MutableState<String>,
    private val context: Context,
):()->Unit  {
    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore repeated clicks within `time` ms of the last handled one
        if (currentTimeMillis-time>=lastClickTime.element){
            inputAddress.value = pasteString(context)
            // Set only on a handled click: with time 500 and last 1000, clicks are ignored until
            // 1500.
            lastClickTime.element = currentTimeMillis
        }
    }
}
