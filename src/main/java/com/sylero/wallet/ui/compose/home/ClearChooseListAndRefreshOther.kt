/*
 * Performs the same three state changes as ClearChooseListAndRefresh: it clears chooseList, sets
 * isMessageSetting to false and sets refreshing to true.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class ClearChooseListAndRefreshOther(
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
