/*
 * Renders one skin row of a lazy list by wrapping the skin item in a box with 4 dp of padding
 * above and below. The navigation controller, shared toggle state and transfer flag are passed
 * straight through.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.sylero.wallet.bean.SkinListBean

internal class HorizontalPagerListSkinItem(
    private val navController: NavController,
    private val isSylero: MutableState<Boolean>,
    private val transfer: Boolean,
) {
    /**
     * The index is checked against datas.size - 1, so with 3 entries index 2 shows datas[2] and
     * index 3 shows an empty item instead of throwing.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        datas: SnapshotStateList<SkinListBean>
    ) {
        Box(modifier = Modifier.padding(top = 4.dp, bottom = 4.dp), contentAlignment = Alignment.TopStart) {
            // An index past the end of the list renders the item without data
            SyleroSkinListItem(
                navController,
                isSylero,
                if (index > datas.size - 1) null else datas[index],
                transfer
            )
        }
    }
}
