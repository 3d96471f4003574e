package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.theme.STYLE_12_500_FFFFFFFF
import com.sylero.wallet.theme.STYLE_15_500_FF828C96

/**
 * Shown only while show.value is true. Dismissing by back press or an outside tap sets it to
 * false, which removes the dialog. Choosing a network does not close it, so the caller must reset
 * show if it should close.
 */
@Composable
fun SelectNetworkDialog(show: MutableState<Boolean>, onClick: (network: String) -> Unit) {
    if (show.value) {
        // Turning off the platform default width lets fillMaxWidth span the screen. The visible
        // width then comes from the 38 dp padding below.
        Dialog(
            onDismissRequest = {
                show.value = false
            },
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            // Padding comes before clip and background, so the 38 dp margin stays transparent and
            // only the inner card is rounded and filled.
            Column(
                Modifier.fillMaxWidth()
                    .padding(38.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(brush = Brush.verticalGradient(listOf(Color(0xFF3A3E48), Color(0xFF2D3037)))),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {


                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .background(Brush.horizontalGradient(listOf(Color(0xFF3B3F48), Color(0xFF4F5460))))
                        .padding(horizontal = 25.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // An empty 16 dp box on the left matches the 16 dp close icon on the right, so
                    // the weighted title is centred in the row.
                    Box(Modifier.size(16.dp))

                    Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        Text(
                            text = "Select Network",
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium
                            ),
                        )
                    }

                    // Each clickable keeps its own last-click time, starting at 0. The first tap
                    // is therefore always accepted, since the current time far exceeds 800.
                    var lastClickTime = remember { 0L }
                    PathImage(
                        data = R.drawable.ic_x,
                        modifier = Modifier
                            .size(16.dp)
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null  // removes ripple effect
                            ) {
                                val currentTime = System.currentTimeMillis()
                                // For example, an accepted tap at t ignores a tap at t+500 but
                                // accepts one at t+900, because only differences above 800 ms
                                // pass.
                                if (currentTime - lastClickTime > 800) {  // 800ms cooldown
                                    lastClickTime = currentTime
                                    show.value = false
                                }
                            },
                    )
                }

                Column(
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        "Ensure the network matches the deposit address, or assets may be lost.",
                        style = STYLE_12_500_FFFFFFFF.copy(textAlign = TextAlign.Center)
                    )

                    Spacer(modifier = Modifier.height(23.dp))

                    // This card's cooldown is separate from the close button's and the Tron
                    // card's, so tapping one card does not block the others.
                    var lastClickTime = remember { 0L }
                    // Clickable is applied before clip, border and padding, so the whole card,
                    // including its 16 dp inner padding, is the tap target.
                    Column(
                        Modifier.clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null  // removes ripple effect
                        ) {
                            val currentTime = System.currentTimeMillis()
                            if (currentTime - lastClickTime > 800) {  // 800ms cooldown
                                lastClickTime = currentTime
                                // The callback receives the same label string shown on the card.
                                // Callers that compare it must match this text exactly.
                                onClick("Ethereum (ERC20)")
                            }
                        }
                            .fillMaxWidth().clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFF494D59))
                            .border(
                                1.dp,
                                brush = Brush.horizontalGradient(
                                    listOf(Color(0xFF6FDB8C), Color(0xFF6FDB8C))
                                ),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The label takes the remaining width, which pushes the arrow icon to
                            // the row's end.
                            Text(
                                "Ethereum (ERC20)",
                                modifier = Modifier.weight(1f),
                                style = STYLE_15_500_FF828C96.copy(color = Color(0xFF00FF85))
                            )

                            Spacer(modifier = Modifier.width(5.dp))

                            PathImage(
                                data = R.drawable.ic_jiantou_you,
                                modifier = Modifier.size(24.dp)
                            )
                        }

                        Spacer(modifier = Modifier.height(8.dp))

                        Text(
                            "Arrival Time: 3 minutes",
                            style = STYLE_12_500_FFFFFFFF
                        )

                        Text(
                            "Fee 24.00 USDT",
                            style = STYLE_12_500_FFFFFFFF
                        )
                    }

                    Spacer(modifier = Modifier.height(8.dp))

                    // A separate timestamp gives the Tron card its own 800 ms cooldown,
                    // independent of the Ethereum card.
                    var lastTronClickTime = remember { 0L }
                    Column(
                        Modifier.clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null  // removes ripple effect
                        ) {
                            val currentTime = System.currentTimeMillis()
                            if (currentTime - lastTronClickTime > 800) {  // 800ms cooldown
                                lastTronClickTime = currentTime
                                // The label passed here must match the card's displayed text, as
                                // with the Ethereum option.
                                onClick("Tron (TRC20)")
                            }
                        }
                            .fillMaxWidth().clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFF494D59))
                            .border(
                                1.dp,
                                brush = Brush.horizontalGradient(
                                    listOf(Color(0xFF6FDB8C), Color(0xFF6FDB8C))
                                ),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                "Tron (TRC20)",
                                modifier = Modifier.weight(1f),
                                style = STYLE_15_500_FF828C96.copy(color = Color(0xFF00FF85))
                            )

                            Spacer(modifier = Modifier.width(5.dp))

                            PathImage(
                                data = R.drawable.ic_jiantou_you,
                                modifier = Modifier.size(24.dp)
                            )
                        }

                        Spacer(modifier = Modifier.height(8.dp))

                        Text(
                            "Arrival Time: 3 minutes",
                            style = STYLE_12_500_FFFFFFFF
                        )

                        Text(
                            "Fee 24.00 USDT",
                            style = STYLE_12_500_FFFFFFFF
                        )
                    }
                }

                // Leaves 50 dp of empty gradient below the options inside the rounded card.
                Spacer(modifier = Modifier.height(50.dp))
            }
        }
    }
}
