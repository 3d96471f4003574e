package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun ChooseButton(choose:Boolean, okClick:(Boolean) -> Unit){
    // Tapping reports the opposite of choose; the caller owns the selected state and redraws with
    // the new value.
    if (choose){
        var lastClickTime = remember {
            0L
        }
        // The click sits before size, so the whole 24dp circle is tappable. In the selected state,
        // padding(3.dp) before the second clip and background leaves an 18dp green dot (24 - 2*3)
        // inside the ring.
        Box(modifier = Modifier
            .clickable(MutableInteractionSource(), null) {
                // ignore clicks within 800 ms of the previous one
                val timeNow = System.currentTimeMillis()
                if (timeNow - 800 >= lastClickTime) {
                    okClick.invoke(false)
                    lastClickTime = timeNow
                }
            }
            .size(24.dp)
            .clip(RoundedCornerShape(50.dp))
            .background(Color(0xFF1A1C21))
            .border(
                width = 1.dp,
                color = Color(0xFF626A77),
                RoundedCornerShape(50.dp)
            )
            .padding(3.dp)
            .clip(RoundedCornerShape(50.dp))
            .background(Color(0xFF00FF85)),
        )
    }else{
        // The unselected state draws only the empty ring.
        var lastClickTime = remember {
            0L
        }
        Box(modifier = Modifier
            .clickable(MutableInteractionSource(), null) {
                // ignore clicks within 800 ms of the previous one
                val timeNow = System.currentTimeMillis()
                if (timeNow - 800 >= lastClickTime) {
                    okClick.invoke(true)
                    lastClickTime = timeNow
                }
            }
            .size(24.dp)
            .clip(RoundedCornerShape(50.dp))
            .background(Color(0xFF1A1C21))
            .border(
                width = 1.dp,
                color = Color(0xFF626A77),
                RoundedCornerShape(50.dp)
            ),
        )
    }
}

/**
 * A caller-supplied modifier replaces the default 12dp height, so it should set its own height.
 */
@Composable
fun HorizontalProgress(percentage: Int, modifier: Modifier = Modifier.height(12.dp), content : @Composable () -> Unit = {}) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(60.dp))
                .border(
                    width = 1.dp,
                    color = Color(0xFF626A77),
                    RoundedCornerShape(60.dp)
                )
                .padding(2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The fill and the remainder split the row by weight. For example, 30 gives 0.3 and
            // 0.7. Values over 100 are capped at a weight of 1.
            val f = percentage / 100f
            // Compose rejects a weight of zero, so the fill is left out at 0 and below.
            if (percentage>0) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(if (f > 1) {
                            1f
                        } else {
                            f
                        })
                        .clip(RoundedCornerShape(60.dp))
                        .background(
                            brush = Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF71DC8C),
                                    Color(0xFF36B07D)
                                )
                            )
                        )
                )
            }

            // The same rule drops the remainder at 100 and above.
            if (percentage<100) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f - (percentage / 100f))
                )
            }


        }
        // Drawn after the Row, so it sits centered over the bar.
        content()
    }
}
