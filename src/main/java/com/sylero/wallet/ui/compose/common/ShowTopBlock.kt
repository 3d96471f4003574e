/*
 * Builds list content holding only the caller's header block, given the shared data list; no rows,
 * placeholders or footer are added.
 */
package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class ShowTopBlock(
    private val top: LazyListScope.(SnapshotStateList<Any?>) -> Unit,
    private val datas: SnapshotStateList<Any?>,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.top(datas)
    }
}
