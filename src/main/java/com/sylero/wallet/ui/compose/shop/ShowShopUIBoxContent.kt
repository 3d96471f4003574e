/*
 * Draws a 48dp box with a rounded grey border around the caller's content, with an image at its
 * right edge that sets the shared input to the maximum when tapped. Both states come from the
 * caller, so this write reaches every reader of inputInt.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME

/**
 * The tap overwrites inputInt; maxNum is only read, never written.
 */
internal class ShowShopUIBoxContent(
    private val inputInt: MutableState<Int>,
    private val maxNum: State<Int>
) {

    @Composable
    operator fun invoke(
        it: @Composable () -> Unit
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    1.dp, Color(
                        0xFF626A77
                    ), shape = RoundedCornerShape(8.dp)
                )
                .height(48.dp),
            contentAlignment = Alignment.Center
        ) {
            // Box draws its children in order, so the full-width overlay below sits on top of the
            // caller content and keeps the image tappable.
            it()
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                // Time of the last accepted tap, used to ignore taps within 800 ms
                var lastClickTime by remember { mutableStateOf(0L) }
                PathImage(
                    R.mipmap.max,
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            val now = System.currentTimeMillis()
                            // A tap sooner than VIEW_CLICK_INTERVAL_TIME after the last accepted
                            // one is dropped; the first tap passes because lastClickTime starts at
                            // 0.
                            if (now - lastClickTime >= VIEW_CLICK_INTERVAL_TIME) {
                                lastClickTime = now
                                // maxNum is read at tap time, so a maximum that changed after
                                // composition is still the one applied.
                                inputInt.value = maxNum.value
                            }
                        }
                )
            }
        }
    }
}
