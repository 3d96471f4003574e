/*
 * Animates the pager to its first page, index 0.
 */
package com.sylero.wallet.ui.compose.wallet

import com.google.accompanist.pager.PagerState

internal suspend fun myAssetsScrollToFirstPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(0)
}
