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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.PagerState
import com.sylero.wallet.R
import com.sylero.wallet.theme.STYLE_16_500
import com.sylero.wallet.theme.STYLE_28_900
import kotlinx.coroutines.launch

/**
 * Wallet header with a two-tab switcher. It only reads isCurrency; each tab tap only asks
 * pagerState to scroll.
 */
@Composable
fun MyAssets(isCurrency: MutableState<Boolean>, pagerState: PagerState) {

    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Modifier order matters: the first 1 dp padding sits outside the background, leaving an
        // unfilled margin. The later 15 dp padding insets the title inside the filled area.
        Row(
            modifier = Modifier
                .padding(1.dp)
                .background(color = Color(0xff2C3036))
                .fillMaxWidth()
                .height(67.dp)
                .padding(horizontal = 15.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = stringResource(id = R.string.wallet_my_assets),
                style = STYLE_28_900
            )
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color = Color(0xff626A77))
        )
        Spacer(modifier = Modifier.height(17.dp))
        Row(
            modifier = Modifier
                .height(32.dp)
                .fillMaxWidth()
                .padding(horizontal = 70.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Clipping before background makes the track fill follow the rounded shape. The
            // trailing 2 dp padding keeps both tabs inside the border.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .clip(shape = RoundedCornerShape(60.dp))
                    .background(color = Color(0xff1A1C21))
                    .border(
                        1.dp,
                        color = Color(0xff414551),
                        shape = RoundedCornerShape(60.dp)
                    )
                    .padding(2.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // Clicks within 800 ms of the last accepted one are ignored
                var  onTokenClickTime = remember {
                    0L
                }
                // Both tabs take weight 1f, so they split the track width equally. With indication
                // set to null there is no ripple; the highlight comes only from isCurrency.
                Box(
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                            onClick = {
                                val curTime = System.currentTimeMillis()
                                if (curTime - 800 >= onTokenClickTime) {
                                    // The scroll runs in the composition's coroutine scope, so the
                                    // click handler returns without waiting for it.
                                    coroutineScope.launch {
                                        scrollToTokenPage(pagerState)
                                    }
                                    // The timestamp moves only on an accepted click, so repeated
                                    // taps never extend the lockout. For example, taps at 0, 500
                                    // and 900 ms are accepted, ignored and accepted, since 900 -
                                    // 800 >= 0.
                                    onTokenClickTime = curTime
                                }
                            }
                        )
                        .fillMaxHeight()
                        .weight(1f)
                        .clip(shape = RoundedCornerShape(60.dp))
                        .background(
                            if (isCurrency.value) Color(0xff3A3E48) else Color.Transparent
                        )
                        .border(
                            width = 1.dp,
                            color = if (isCurrency.value) Color(0xff626A77) else Color.Transparent,
                            shape = RoundedCornerShape(60.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.wallet_token),
                        style = STYLE_16_500.copy(
                            brush = if (isCurrency.value) {
                                Brush.horizontalGradient(
                                    listOf(
                                        Color(0xff71DC8C),
                                        Color(0xff36B07D)
                                    )
                                )
                            } else {
                                // Two stops of the same colour draw flat grey while still passing
                                // a Brush, matching the type of the selected gradient.
                                Brush.horizontalGradient(
                                    listOf(
                                        Color(0xff8B93A0),
                                        Color(0xff8B93A0)
                                    )
                                )
                            }
                        )
                    )
                }
                // This tab uses the same 800 ms throttle as the token tab, but with its own
                // timestamp, so a tap on one tab never blocks the other.
                var  onBlindBoxClickTime = remember {
                    0L
                }
                Box(
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                            onClick = {
                                val curTime = System.currentTimeMillis()
                                if (curTime - 800 >= onBlindBoxClickTime) {
                                    coroutineScope.launch {
                                        scrollToBlindboxPage(pagerState)
                                    }
                                    onBlindBoxClickTime = curTime
                                }
                            }
                        )
                        .fillMaxHeight()
                        .weight(1f)
                        .clip(shape = RoundedCornerShape(60.dp))
                        .background(
                            if (!isCurrency.value) Color(0xff3A3E48) else Color.Transparent
                        )
                        .border(
                            width = 1.dp,
                            color = if (!isCurrency.value) Color(0xff626A77) else Color.Transparent,
                            shape = RoundedCornerShape(60.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.wallet_blindbox),
                        style = STYLE_16_500.copy(
                            brush = if (!isCurrency.value ) {
                                Brush.horizontalGradient(
                                    listOf(
                                        Color(0xff71DC8C),
                                        Color(0xff36B07D)
                                    )
                                )
                            } else {
                                Brush.horizontalGradient(
                                    listOf(
                                        Color(0xff8B93A0),
                                        Color(0xff8B93A0)
                                    )
                                )
                            }
                        )
                    )
                }
            }
        }
    }
}
