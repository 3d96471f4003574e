/*
 * Animates the given pager to its second page, index 1.
 */
package com.sylero.wallet.ui.compose.home

import com.google.accompanist.pager.PagerState

suspend fun scrollPagerToSecondPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(1)
}
