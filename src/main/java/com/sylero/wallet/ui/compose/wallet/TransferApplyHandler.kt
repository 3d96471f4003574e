/*
 * Copies a transfer-apply result into UI state: the address field, the bound flag parsed from
 * bind, and applyId stored in the view model's map.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import com.sylero.wallet.bean.kt.TransferApplyBean
import com.sylero.wallet.viewmodel.LocalViewMode

class TransferApplyHandler(
    private val address: MutableState<String>,
    private val isBound: MutableState<Boolean>,
    private val localViewMode: LocalViewMode
) : (TransferApplyBean) -> Unit {
    override fun invoke(it: TransferApplyBean) {
        address.value = it.address
        isBound.value = it.bind.toBoolean()
        localViewMode.map["applyId"] = it.applyId
    }
}
