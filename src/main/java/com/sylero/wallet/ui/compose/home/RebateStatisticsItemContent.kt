/*
 * Renders one rebate statistics row of a lazy list by taking the bean at index i from the snapshot
 * list and passing it, or null, to ShowItemUI in a full-width box.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sylero.wallet.bean.RebateListBean

/**
 * With three beans, i = 3 fails the check 3 <= 2 and yields null.
 */
@Composable
internal fun LazyItemScope.RebateStatisticsItemContent(
    i: Int,
    datas: SnapshotStateList<RebateListBean>
) {
    Box(modifier = Modifier.fillMaxWidth().padding(top = 20.dp)) {
        // Indices past the end of the list show an empty item
        ShowItemUI(if (i <= datas.size - 1) datas[i] else null)
    }
}
