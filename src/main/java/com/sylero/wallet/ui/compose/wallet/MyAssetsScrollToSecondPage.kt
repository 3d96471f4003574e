/*
 * Animates the pager to its second page, index 1.
 */
package com.sylero.wallet.ui.compose.wallet

import com.google.accompanist.pager.PagerState

internal suspend fun myAssetsScrollToSecondPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(1)
}
