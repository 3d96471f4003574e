/*
 * Timer task that, on each run, launches a coroutine in the given scope that animates the pager
 * forward one page; once the last page is reached it does nothing, so auto-paging stops there.
 */
package com.sylero.wallet.ui.compose.home

import com.google.accompanist.pager.PagerState
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class PagerTimerTask(
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState
) : TimerTask() {
    override fun run() {
        coroutineScope.launch {
            if (pagerState.currentPage < pagerState.pageCount - 1) {
                pagerState.animateScrollToPage(pagerState.currentPage + 1)
            }
        }
    }
}
