/*
 * Animates the given pager to its first page, index 0.
 */
package com.sylero.wallet.ui.compose.home

import com.google.accompanist.pager.PagerState

suspend fun scrollPagerToFirstPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(0)
}
