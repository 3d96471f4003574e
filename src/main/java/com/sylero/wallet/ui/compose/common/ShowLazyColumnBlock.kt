/*
 * Builds list content around a shared data list: the header, then either shimmer placeholders or
 * the real rows plus a load-more footer, then the trailer. The paging state and the baseData
 * fetcher are passed to LoadMoreUI, never used here directly.
 */
package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.lazy.LazyItemScope
import com.sylero.wallet.bean.kt.BaseData
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class ShowLazyColumnBlock(
    private val top: LazyListScope.(SnapshotStateList<Any?>) -> Unit,
    private val datas: SnapshotStateList<Any?>,
    private val isShimmer: Boolean,
    private val bottom: LazyListScope.(SnapshotStateList<Any?>) -> Unit,
    private val showItem: @Composable LazyItemScope.(Int, SnapshotStateList<Any?>) -> Unit,
    private val swipeEnabled: Boolean,
    private val page: MutableState<Int>,
    private val hasLoadMore: MutableState<Boolean>,
    private val loadMore: MutableState<Boolean>,
    private val baseData: suspend (page: Int) -> BaseData<List<Any?>>,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.top(datas)

        // With no data and shimmer off, only the header and trailer are emitted.
        if (datas.isEmpty()) {
            if (isShimmer) {
                //骨架屏
                repeat(20) { index ->
                    lazyColumn.item {
                        // showItem gets indices 0 to 19 with an empty list, so it cannot read
                        // items here.
                        showItem(index, datas)
                    }
                }
            }
        } else {
            //内容
            lazyColumn.itemsIndexed(datas) { index, _ ->
                showItem(index, datas)
            }

            //无限加载
            lazyColumn.item {
                // The footer item is emitted even when swiping is off, just left blank.
                if (swipeEnabled) {
                    LoadMoreUI(page, hasLoadMore, loadMore, datas, baseData)
                }
            }
        }

        lazyColumn.bottom(datas)
    }
}
