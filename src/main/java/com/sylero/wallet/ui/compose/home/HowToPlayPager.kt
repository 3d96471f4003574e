/*
 * Shows five how-to-play images in a horizontal pager, with Indicator placed beneath it. The pager
 * state tracks which page is shown. A LaunchedEffect keyed on the pager's current page copies that
 * value into a separate state holder, which is handed to Indicator. Remembering the image list
 * builds it only once.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage

/**
 * 玩法说明的分页图片和页码指示器
 */
internal val HowToPlayPager : @Composable () -> Unit   = @Composable {
    val modifier = Modifier
    val alignment = Arrangement.Top
    val horizontalAlignment = Alignment.Start
    // The order of this list sets the page order. Its size is both the pager's page count and the
    // count passed to Indicator.
    val a_list = remember {
        listOf(
            R.mipmap.how_to_play1,
            R.mipmap.how_to_play2,
            R.mipmap.how_to_play3,
            R.mipmap.how_to_play4,
            R.mipmap.how_to_play5)
    }
    // Starts at 0 to match rememberPagerState(0), so it agrees with the pager before the effect
    // first runs.
    val page = remember {
        mutableStateOf(0)
    }
    val pagerState = rememberPagerState(0)
    // 翻页后同步指示器的当前页
    LaunchedEffect(pagerState.currentPage) {
        // Restarts on each page change, for example a swipe from page 0 to page 1 sets the value
        // to 1.
        page.value = pagerState.currentPage
    }
    Column(modifier, alignment, horizontalAlignment) {
        // page_index runs from 0 until a_list.size, so a_list[page_index] stays in range.
        HorizontalPager(count = a_list.size, modifier, pagerState) {
                page_index ->
            Column(
                modifier = Modifier.padding(horizontal = 10.dp , vertical = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Clipping after fillMaxWidth rounds the corners of the full-width image.
                PathImage(
                    data = a_list[page_index] ,
                    drawableResId = R.mipmap.banner_def,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(
                            (RoundedCornerShape(8.dp))
                        ),
                    contentScale = ContentScale.FillWidth
                )
            }
        }
        Spacer(modifier = Modifier.height(7.dp))
        Indicator(a_list.size , page)
    }
}
