/*
 * Renders the wallet list's "my assets" card as a rounded, bordered column. The header, Linkage
 * and the horizontal pager are all handed the same PagerState and isCurrency state, so a change
 * written through one of them is seen by the others. The pager also gets the isSylero flag, the
 * view model and the NavController, and its height is capped at 400dp.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.google.accompanist.pager.PagerState
import com.sylero.wallet.viewmodel.LocalViewMode

/**钱包页列表item 我的资产*/
class WalletAssetsItem(
    private val isCurrency: MutableState<Boolean>,
    private val pagerState: PagerState,
    private val isSylero: MutableState<Boolean>,
    private val localViewMode: LocalViewMode,
    private val navController: NavController
) {
    /**
     * Declared as a LazyItemScope extension, so it can only be called from inside a lazy list
     * item.
     */
    @Composable
    fun LazyItemScope.Content() {
        // Clip comes before background so the fill follows the 16dp corners, and the border uses
        // the same shape so it traces that edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF2A2D33))
                .border(
                    width = 1.dp,
                    color = Color(0xFF626A77),
                    shape = RoundedCornerShape(16.dp)
                ),
        ) {
            MyAssets(isCurrency, pagerState)
            Linkage(pagerState, isCurrency)
            HorizontalPagerList(
                isSylero, localViewMode, pagerState, false,
                modifier = Modifier.sizeIn(maxHeight = 400.dp),
                navController
            )
        }
    }
}
