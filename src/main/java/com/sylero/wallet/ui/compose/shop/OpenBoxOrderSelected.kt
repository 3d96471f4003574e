/*
 * Handles choosing an order: it hides the current dialog, stores the chosen order id, then shows
 * the opening dialog.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.runtime.MutableState

class OpenBoxOrderSelected(
    private val showDialog: MutableState<Boolean>,
    private val oderId: MutableState<Int>,
    private val showOpenIngDialog: MutableState<Boolean>
) : Function1<Int, Unit> {

    override fun invoke(p1: Int) {
        showDialog.value = false
        oderId.value = p1
        showOpenIngDialog.value = true
    }
}
