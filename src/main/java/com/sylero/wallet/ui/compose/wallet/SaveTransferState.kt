/*
 * Clears localViewMode.map, stores the given id in oderId and then sets showIng to true, in that
 * order.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState

import com.sylero.wallet.viewmodel.LocalViewMode

internal fun saveTransferState(localViewMode: LocalViewMode, oderId: MutableState<String>, it: String, showIng: MutableState<Boolean>) {
    localViewMode.map.clear()
    oderId.value = it
    showIng.value = true
}
