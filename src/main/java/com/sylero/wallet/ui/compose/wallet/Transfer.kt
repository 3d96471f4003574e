/*
 * Builds the transfer screen: a back button, a heading, an optional warning banner, a two-tab
 * switch and a two-page pager filling the rest of the height. The tab switch and the pager share a
 * PagerState, and a tap on either tab animates the pager to that tab's page. Which tab is
 * highlighted is read from a separate Boolean state, tabState, which starts as !isSkin and is
 * handed to Linkage together with the PagerState. Every clickable target throttles taps with its
 * own remembered timestamp compared against VIEW_CLICK_INTERVAL_TIME.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.theme.STYLE_16_500
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.getLocalViewMode
import kotlinx.coroutines.launch

/**
 * Transfer screen with a title bar, a currency/skin tab switch and a two-page pager below it. Only
 * the first call's isSylero value is used by the lists, because it is captured once in
 * remembered state.
 */
@ExperimentalPagerApi
@Composable
fun TransferOne(navController: NavController, isSkin: Boolean, isSylero: Boolean) {


    // The children stack from the top. The status-bar spacer comes first so the content starts
    // below the system bar, and the pager list at the bottom takes weight 1 so it gets whatever
    // height the fixed-size rows above leave.
    Column(modifier = Modifier
        .fillMaxSize()
        .background(Color(0xFF282A32)), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
        Spacer(modifier = Modifier.statusBarsHeight())
        Title(
            right = {
                // Ignore repeated taps within 800 ms
                var lastClickTime by remember { mutableStateOf(0L) }
                PathImage(
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            // The timestamp starts at 0, so the first tap always passes the check.
                            // It is updated only when a tap is accepted, so the blocked window is
                            // measured from the last accepted tap and not from the last attempt.
                            val curTime = System.currentTimeMillis()
                            if (curTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                // Pops this screen off the navigation back stack instead of
                                // pushing a new destination.
                                navController.navigateUp()
                                lastClickTime = curTime
                            }
                        },
                    data = R.drawable.ic_wallet_back,
                )
            }
        )
        Text(
            text = stringResource(R.string.wallet_transfer),
            modifier = Modifier.padding(horizontal = 15.dp),
            style = TextStyle(
                fontSize = 28.sp,
                fontWeight = FontWeight.Black,
                color = Color.White,
            ),
        )
        // The mnemonics warning banner is shown only when isSylero is false.
        if(!isSylero) {
            // Banner and its 23 dp gap are added together, so when isSylero is true the 4 dp
            // spacer below directly follows the heading.
            Spacer(modifier = Modifier.height(23.dp))
            Box(modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            Color(0xFF71DC8C),
                            Color(0xFF36B07D)
                        )
                    )
                )
                .padding(horizontal = 15.dp, vertical = 9.dp), contentAlignment = Alignment.TopStart) {
                Text(
                    text = stringResource(R.string.wallet_proper_transfer_mnemonics_warn),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        color = Color.White,
                    ),
                )
            }
        }

        Spacer(modifier = Modifier.height(4.dp))

        // True means the currency tab is highlighted. For example, isSkin = false gives true,
        // which matches pager page 0. The click handlers below never write this state, and the
        // only call here that receives it is Linkage.
        val tabState = remember { mutableStateOf(!isSkin) }
        // Read during composition and passed only to the pager list.
        val viewMode = getLocalViewMode()
        // The pager starts on page 1 (skin) for a skin entry and on page 0 (currency) otherwise.
        val pagerState = rememberPagerState(if (isSkin) 1 else 0)
        // animateScrollToPage is a suspend function, so tab taps launch it in this
        // composition-bound scope. Its coroutines are cancelled when the screen leaves the
        // composition.
        val coroutineScope = rememberCoroutineScope()
        // Fixed 32 dp height and 70 dp side padding narrow the switch to a centered pill. The
        // inner row fills this height.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .height(32.dp)
                .fillMaxWidth()
                .padding(horizontal = 70.dp)
        ) {
            // The pill's track is clipped and bordered with the same 60 dp radius as the tabs, so
            // each selected tab's rounded highlight sits inside it with a 2 dp inset.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(60.dp))
                    .background(Color(0xFF1A1C21))
                    .border(1.dp, Color(0xFF414551), RoundedCornerShape(60.dp))
                    .padding(2.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Each tab keeps its own timestamp, so a currency tap followed at once by a skin
                // tap is not throttled. Only repeat taps on the same tab are.
                var currencyLastClickTime by remember { mutableStateOf(0L) }
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            val curTime = System.currentTimeMillis()
                            // With the time stored as curTime, another tap passes once at least
                            // VIEW_CLICK_INTERVAL_TIME milliseconds have elapsed, counting
                            // equality as enough.
                            if (curTime - VIEW_CLICK_INTERVAL_TIME >= currencyLastClickTime) {
                                coroutineScope.launch {
                                    pagerState.animateScrollToPage(0)
                                }
                                // Recorded right after launching the scroll, not when the
                                // animation ends, so a tap during a long animation can still be
                                // throttled.
                                currencyLastClickTime = curTime
                            }
                        }
                        .fillMaxHeight()
                        .weight(1.0f)
                        .clip(RoundedCornerShape(60.dp))
                        .background(
                            if (tabState.value) Color(
                                0xFF3A3E48
                            ) else Color.Transparent
                        )
                        .border(
                            1.dp,
                            if (tabState.value) Color(
                                0xFF626A77
                            ) else Color.Transparent, RoundedCornerShape(60.dp)
                        ),
                ) {
                    // The selected label uses the same green gradient as the banner. The
                    // unselected label uses a gradient of two identical greys, which draws flat
                    // grey through the same brush-based style.
                    Text(
                        text = stringResource(R.string.wallet_currency),
                        style = STYLE_16_500.copy(
                            brush =
                            if (tabState.value)
                                Brush.horizontalGradient(listOf(Color(0xFF71DC8C), Color(0xFF36B07D)))
                            else
                                Brush.horizontalGradient(listOf(Color(0xFF8B93A0), Color(0xFF8B93A0)))
                        )
                    )
                }
                // The skin tab mirrors the currency tab with every tabState branch inverted, so
                // exactly one of the two tabs shows the highlight background, border and gradient
                // text at any time.
                var skinLastClickTime by remember { mutableStateOf(0L) }
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            val curTime = System.currentTimeMillis()
                            if (curTime - VIEW_CLICK_INTERVAL_TIME >= skinLastClickTime) {
                                coroutineScope.launch {
                                    // Page 1 is the skin page, matching the start page chosen from
                                    // isSkin.
                                    pagerState.animateScrollToPage(1)
                                }
                                skinLastClickTime = curTime
                            }
                        }
                        .fillMaxHeight()
                        .weight(1.0f)
                        .clip(RoundedCornerShape(60.dp))
                        .background(
                            if (tabState.value) Color.Transparent else Color(
                                0xFF3A3E48
                            )
                        )
                        .border(
                            1.dp,
                            if (tabState.value) Color.Transparent else Color(
                                0xFF626A77
                            ), RoundedCornerShape(60.dp)
                        )
                ) {
                    Text(
                        text = stringResource(R.string.wallet_skin),
                        style = STYLE_16_500.copy(
                            brush =
                            if (tabState.value)
                                Brush.horizontalGradient(listOf(Color(0xFF8B93A0), Color(0xFF8B93A0)))
                            else
                                Brush.horizontalGradient(listOf(Color(0xFF71DC8C), Color(0xFF36B07D)))
                        )
                    )
                }
            }
        }
        // Receives the PagerState that the tab taps scroll and the tabState that the tab
        // highlighting reads. No other call shown here is handed both.
        Linkage(pagerState, tabState)
        // lists
        val isSyleroState = remember { mutableStateOf(isSylero) }
        // The weight(1f) modifier is valid only because this call sits directly in the Column
        // scope. It gives the two-page list all remaining height, and it shares the tabs'
        // PagerState so tab taps move it.
        HorizontalPagerList(isSyleroState, viewMode, pagerState, true, modifier = Modifier.weight(1f), navController)
    }
}
