package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sylero.wallet.core.compose.AutoSizeText

// The ButtonWallet composable: a clickable button that throttles rapid taps and shows its
// label either auto-sized or plain.
@Composable
fun ButtonWallet(
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .height(50.dp)
        .padding(horizontal = 15.dp),
    canClick: MutableState<Boolean> = remember { mutableStateOf(true) },
    fontSize: TextUnit = 16.sp,
    text: String,
    shape: Shape = RoundedCornerShape(8.dp),
    isAutoSizeText: Boolean = false,
    onClick: () -> Unit
) {
    // Taps closer together than 800 ms are ignored
    val time = 800
    // Starts at 0, so the first tap always passes: any current epoch time minus 800 is still at
    // least 0.
    var lastClickTime = remember { 0L }
    Box(
        modifier = modifier
            .clickable(indication = null,
                interactionSource = MutableInteractionSource(),
                onClick = {
                    val now = System.currentTimeMillis()
                    if (now - time >= lastClickTime) {
                        // The throttle check runs before the enabled check, so a tap on a disabled
                        // button still starts an 800 ms window.
                        if (canClick.value) {
                            onClick()
                        }
                        // With an accepted tap at 1000, a tap at 1500 is dropped (700 < 1000), and
                        // one at 1800 passes because exactly 800 ms is enough.
                        lastClickTime = now
                    }
                })
            .clip(shape)
            .background(
                brush = if (canClick.value) {
                    Brush.horizontalGradient(
                        listOf(
                            Color(0xFF71DC8C),
                            Color(0xFF36B07D)
                        )
                    )
                } else {
                    // Both stops share one colour, so the disabled look is a flat fill while both
                    // branches stay of type Brush.
                    Brush.horizontalGradient(
                        listOf(
                            Color(0XFF484B54),
                            Color(0XFF484B54)
                        )
                    )
                },
            )
            .padding(horizontal = 7.dp),
        contentAlignment = Alignment.Center
    ) {
        val style = TextStyle(
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
        )
        // AutoSizeText keeps the label to one line, but plain Text may wrap.
        if (isAutoSizeText) {
            AutoSizeText(
                text = text,
                textStyle = style,
                fontSize = fontSize,
                textAlign = TextAlign.Center,
                maxLines = 1,
                color = if (canClick.value) {
                    // The label colour follows canClick, the same as the background.
                    Color.White
                } else {
                    Color(0XFFABB4C5)
                }
            )
        } else {
            Text(
                text = text,
                style = style,
                color = if (canClick.value) {
                    Color.White
                } else {
                    Color(0XFFABB4C5)
                },
                textAlign = TextAlign.Center
            )
        }
    }
}
