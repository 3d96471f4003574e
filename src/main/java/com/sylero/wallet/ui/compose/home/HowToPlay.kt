/*
 * Shows a five-image walkthrough in a horizontal pager, with a row of page bars drawn over its
 * bottom edge. The pager's current page is copied into a state that Indicator reads to pick the
 * highlighted bar. Tapping an image moves to the next page, and on the last page it calls
 * popBackStack on the given NavController. HowToPlayDialog hosts the same screen in a full-width
 * dialog and passes in a NavController whose popBackStack hides the dialog.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import kotlinx.coroutines.launch

@Composable
fun HowToPlay(navController: NavController) {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Remembered, so the same list survives recomposition. Its size sets the pager page count,
        // the number of indicator bars and the last-page check in the tap handler.
        val imageIds = remember {
            listOf(
                R.mipmap.how_to_play1,
                R.mipmap.how_to_play2,
                R.mipmap.how_to_play3,
                R.mipmap.how_to_play4,
                R.mipmap.how_to_play5
            )
        }
        // Holds the highlighted page for Indicator. It is kept in step with the pager rather than
        // read from the pager directly.
        val currectIndex = remember {
            mutableStateOf(0)
        }
        val pagerState = rememberPagerState()
        // Keyed on currentPage, so the effect restarts on every page change and copies the new
        // page in. For example, a swipe from page 1 to page 2 sets the value to 2, and Indicator
        // recolors its bars.
        LaunchedEffect(pagerState.currentPage) {
            currectIndex.value = pagerState.currentPage
        }
        // The indicator column comes after the pager inside a BottomCenter box, so it is drawn on
        // top of the images at the bottom.
        Box(
            Modifier,
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Pushes the pager below the status bar so the top of each image is not covered.
                Spacer(modifier = Modifier.statusBarsHeight())
                HorizontalPager(
                    count = imageIds.size,
                    Modifier.fillMaxSize(),
                    state = pagerState,
                ) { index ->
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // These are remembered inside each page's content, so every page keeps its
                        // own scope and its own last-tap time.
                        val coroutineScope = rememberCoroutineScope()
                        var lastClickTime by remember { mutableStateOf(0L) }
                        PathImage(
                            data = imageIds[index],
                            R.mipmap.banner_def,
                            contentScale = ContentScale.FillWidth,
                            modifier = Modifier
                                .clickable(MutableInteractionSource(), null) {
                                    // Debounce: a tap is acted on only if at least
                                    // VIEW_CLICK_INTERVAL_TIME milliseconds have passed since the
                                    // last accepted tap on this page. Because lastClickTime starts
                                    // at 0, the first tap always passes.
                                    val time = System.currentTimeMillis()
                                    if (time - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                        // With five images the last index is 4. A tap there leaves
                                        // the guide, and a tap on pages 0 to 3 goes to index + 1.
                                        if (imageIds.size - 1 == index) {
                                            navController.popBackStack()
                                        } else {
                                            // scrollToPage is a suspend call, so it runs in a
                                            // coroutine. It jumps to the page without animating.
                                            coroutineScope.launch {
                                                pagerState.scrollToPage(index + 1)
                                            }
                                        }
                                        // The time is updated only when a tap is accepted, so
                                        // ignored taps do not extend the wait.
                                        lastClickTime = time
                                    }
                                }
                                .fillMaxSize(),
                        )
                    }
                }
            }
            // The 40dp spacer under the bars lifts them above the bottom edge of the images.
            Column(
                Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Indicator(imageIds.size, currectIndex)
                Spacer(
                    Modifier.height(40.dp)
                )
            }
        }
    }
}

@Composable
fun HowToPlayDialog(show: MutableState<Boolean>) {
    if (show.value) {
        // Turning off the platform default width lets the guide fill the screen width instead of
        // the usual dialog width. Dismissing the dialog clears show, which removes it on the next
        // composition.
        Dialog(onDismissRequest = {
            show.value = false
        }, properties = DialogProperties(usePlatformDefaultWidth = false), content = {
            val context = LocalContext.current
            val navController = remember {
                object : NavController(context) {
                    // The dialog has no back stack, so leaving the guide closes the dialog.
                    override fun popBackStack(): Boolean {
                        show.value = false
                        return true
                    }
                }
            }
            HowToPlay(navController = navController)
        })
    }
}

/**
 * Draws dataSize pill bars, each 20 by 3 dp, with a 4dp gap after each one. Only the bar whose
 * index equals choose.value gets the green gradient, and the others get a flat gray gradient made
 * from two equal colors. If choose.value is out of range, no bar is highlighted, and a dataSize of
 * 0 gives an empty row.
 */
@Composable
internal fun Indicator(dataSize: Int, choose: MutableState<Int>) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        for (index in 0 until dataSize) {
            Box(
                modifier = Modifier
                    .size(
                        width = 20.dp,
                        height = 3.dp,
                    )
                    .clip(RoundedCornerShape(60.dp))
                    .background(
                        if (choose.value == index) {
                            Brush.horizontalGradient(
                                colors = listOf(
                                    Color(0xFF71DC8C),
                                    Color(0xFF36B07D),
                                )
                            )
                        } else {
                            Brush.horizontalGradient(
                                colors = listOf(
                                    Color(0xFF626A77),
                                    Color(0xFF626A77),
                                )
                            )
                        }
                    )
            )
            // The gap follows every bar, including the last one. With five bars the centered row
            // is therefore 5 × 24 = 120 dp wide.
            Spacer(Modifier.width(4.dp))
        }
    }
}
