/*
 * Builds list content for the no-data case: the caller's header, then one item holding the
 * empty-state layout.
 */
package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class ShowEmptyBlock(
    private val top: LazyListScope.(SnapshotStateList<Any?>) -> Unit,
    private val datas: SnapshotStateList<Any?>,
    private val stateEmptyLayout: @Composable () -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        // Header goes first so the empty layout sits below it.
        lazyColumn.top(datas)
        lazyColumn.item {
            stateEmptyLayout()
        }
    }
}
