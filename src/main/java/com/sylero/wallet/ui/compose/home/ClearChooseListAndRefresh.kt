/*
 * Click handler that empties the selected-id list, turns message-setting mode off and sets
 * refreshing to true, all through shared Compose state so readers of that state recompose.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class ClearChooseListAndRefresh(
    private val chooseList: SnapshotStateList<String>,
    private val isMessageSetting: MutableState<Boolean>,
    private val refreshing: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        chooseList.clear()
        isMessageSetting.value = false
        refreshing.value = true
    }

}
