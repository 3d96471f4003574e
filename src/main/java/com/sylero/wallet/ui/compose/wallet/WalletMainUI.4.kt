package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.theme.STYLE_14_900

/**
 * Action bar with up to four wallet actions. An action appears only when its callback is non-null,
 * and every shown action gets an equal share of the width through weight(1f). isTransferAction
 * only changes the transfer cell.
 */
@Composable
private fun ShowOperateUI(
    isSend: (() -> Unit)? = null,
    isDeposit: (() -> Unit)? = null,
    isWithdraw: (() -> Unit)? = null,
    isTransfer: (() -> Unit)? = null,
    isTransferAction: Boolean = true
) {
    // When every callback is null, nothing is emitted at all, not even the 56 dp background bar.
    if (isSend != null || isDeposit != null || isWithdraw != null || isTransfer != null) {
        Row(
            modifier = Modifier
                .background(Color(0xFF2A2D33))
                .height(56.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            if (isSend != null) {
                // Clicks within 800 ms of the last handled one are ignored
                var lastClickTime = remember { 0L }
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                        ) {
                            val nowTime = System.currentTimeMillis()
                            // Example: with the last handled click at 10,000 ms, a tap at 10,500
                            // is dropped (9,700 < 10,000) and a tap at 10,800 goes through. The
                            // starting value of 0 lets the first tap through, because the current
                            // time is far past 800.
                            if (nowTime - 800 >= lastClickTime) {
                                isSend.invoke()
                                // The time is recorded only for handled clicks, so a burst of
                                // rapid taps does not stretch the 800 ms window.
                                lastClickTime = nowTime
                            }
                        }
                        .fillMaxHeight()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PathImage(
                        data = R.drawable.ic_wallet_deposit,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(id = R.string.wallet_send),
                        style = STYLE_14_900.copy(
                            brush = Brush.horizontalGradient(
                                listOf(Color(0xFF71DC8C), Color(0xFF36B07D))
                            )
                        )
                    )
                }
            }

            if (isDeposit != null || isWithdraw != null || isTransfer != null) {
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(1.dp)
                        .background(Color(0xFF626A77))
                )
            }
            if (isDeposit != null) {
                // Each action keeps its own lastClickTime, so a recent tap on one action does not
                // block a tap on another.
                var lastClickTime = remember { 0L }
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                        ) {
                            val nowTime = System.currentTimeMillis()
                            if (nowTime - 800 >= lastClickTime) {
                                isDeposit.invoke()
                                lastClickTime = nowTime
                            }
                        }
                        .fillMaxHeight()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PathImage(
                        data = R.drawable.ic_wallet_deposit,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(id = R.string.wallet_deposit),
                        style = STYLE_14_900.copy(
                            brush = Brush.horizontalGradient(
                                listOf(Color(0xFF71DC8C), Color(0xFF36B07D))
                            )
                        )
                    )
                }
            }

            if (isWithdraw != null || isTransfer != null) {
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(1.dp)
                        .background(Color(0xFF626A77))
                )
            }
            if (isWithdraw != null) {
                var lastClickTime = remember { 0L }
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                        ) {
                            val nowTime = System.currentTimeMillis()
                            if (nowTime - 800 >= lastClickTime) {
                                isWithdraw.invoke()
                                lastClickTime = nowTime
                            }
                        }
                        .fillMaxHeight()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PathImage(
                        data = R.drawable.ic_wallet_withdraw,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(id = R.string.wallet_withdraw),
                        style = STYLE_14_900.copy(
                            brush = Brush.horizontalGradient(
                                listOf(Color(0xFF71DC8C), Color(0xFF36B07D))
                            )
                        )
                    )
                }
            }

            if (isDeposit != null || isWithdraw != null) {
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(1.dp)
                        .background(Color(0xFF626A77))
                )
            }
            if (isTransfer != null) {
                var lastClickTime = remember { 0L }
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                        ) {
                            val nowTime = System.currentTimeMillis()
                            if (nowTime - 800 >= lastClickTime) {
                                // When isTransferAction is false, the tap still passes the time
                                // check and starts a new 800 ms window, but the callback is not
                                // run. The cell stays visible as a disabled entry.
                                if (isTransferAction) isTransfer.invoke()
                                lastClickTime = nowTime
                            }
                        }
                        .fillMaxHeight()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null filter keeps the drawable's own colors. The grey tint is used only in
                    // the disabled state, matching the grey label below.
                    PathImage(
                        data = R.drawable.ic_wallet_transfer,
                        modifier = Modifier.size(16.dp),
                        colorFilter = if (isTransferAction) null else ColorFilter.tint(Color(0xFFD9D9D9))
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(id = R.string.wallet_transfer),
                        style = STYLE_14_900.copy(
                            brush = if (isTransferAction) Brush.horizontalGradient(
                                listOf(Color(0xFF71DC8C), Color(0xFF36B07D))
                            ) else Brush.horizontalGradient(
                                listOf(
                                    Color(0xFFD9D9D9),
                                    Color(0xFFD9D9D9)
                                )
                            )
                        )
                    )
                }
            }
        }
    }
}
