/*
 * Applies one fetched page to the list state: appends its items, or stops further paging when none
 * came back.
 */
package com.sylero.wallet.ui.compose.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.sylero.wallet.bean.kt.BaseData

internal suspend fun loadMoreResult(
    page: MutableState<Int>,
    data: BaseData<List<Any?>>,
    datas: SnapshotStateList<Any?>,
    hasLoadMore: MutableState<Boolean>
) {
    // Incremented even when the page is empty.
    page.value++
    if (data.data.isNullOrEmpty()) {
        hasLoadMore.value = false
    } else {
        datas.addAll(data.data!!)
    }
}
