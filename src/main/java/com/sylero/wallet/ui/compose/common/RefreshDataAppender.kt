/*
 * Appends the payload collection of the captured response to a Compose snapshot list, so
 * composables reading that list see the new rows.
 */
package com.sylero.wallet.ui.compose.common

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.sylero.wallet.bean.kt.BaseData

private class RefreshDataAppender(
    private val data: BaseData<*>,
    private val datas: SnapshotStateList<Any?>
) : suspend (List<*>) -> Unit {
    override suspend fun invoke(items: List<*>) {
        (data.data as Collection<*>?)?.takeIf { it.isNotEmpty() }?.let {
            datas.addAll(it)
        }
    }
}
