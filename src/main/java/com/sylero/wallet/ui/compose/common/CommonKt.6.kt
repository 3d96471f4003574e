package com.sylero.wallet.ui.compose.common

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_14_500
import com.sylero.wallet.theme.STYLE_14_900
import com.sylero.wallet.theme.STYLE_15_900
import com.sylero.wallet.theme.STYLE_16_900

/**
 * Dialog that shows one LoadState as an error, spinner or success body. rightClick gets true only
 * when the state is Success at the moment of the click.
 */
@Composable
fun ShowLoadingShop(
    show: MutableState<Boolean>,
    title: String,
    loadingHintString: String,
    errorHintString: String,
    successfulHintString: String,
    successfulContentString: AnnotatedString? = null,
    inTheShelfState: MutableState<LoadState>,
    bottomLeftString: String,
    bottomLeftHint: String = stringResource(R.string.wallet_handling_fee),
    bottomRightString: String,
    bottomRightHint: String = stringResource(R.string.wallet_consignment_price),
    rightStringDef: String = LocalApplication.current.getString(R.string.wallet_confirm),
    onDismissRequest: () -> Unit = {
        show.value = false
    },
    rightClick: (Boolean) -> Unit = { _ -> },
) {
    // Dialog buttons only get a label once loading has finished
    val rightString by remember {
        // derivedStateOf re-reads inTheShelfState.value, so the label appears as soon as the state
        // becomes Err or Success. While Loading it stays empty.
        derivedStateOf {
            if (inTheShelfState.value is LoadState.Err || inTheShelfState.value is LoadState.Success) {
                rightStringDef
            } else {
                ""
            }
        }
    }
    val leftString by remember {
        derivedStateOf {
            if (inTheShelfState.value is LoadState.Err || inTheShelfState.value is LoadState.Success) {
                LocalApplication.current.getString(R.string.wallet_cancel)
            } else {
                ""
            }
        }
    }
    BaseWalletDialog(
        show,
        title = title,
        leftString = leftString,
        rightString = rightString,
        rightClick = remember(rightClick, inTheShelfState) {
            {
                // The state is read when the button is pressed, not when the lambda is built, so
                // the flag matches what the dialog shows right then.
                rightClick(inTheShelfState.value is LoadState.Success)
            }
        },
        onDismissRequest = onDismissRequest,
    ) {
        // Only Err, Loading and Success have a body. Any other state shows just the trailing
        // divider.
        when (inTheShelfState.value) {
            is LoadState.Err -> {
                Column(
                    Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(Modifier.height(16.dp))
                    PathImage(
                        data =R.drawable.ic_error,
                        modifier = Modifier
                            .size(99.dp)
                    )
                    Spacer(Modifier.height(22.dp))
                    Text(
                        text = errorHintString,
                        style = STYLE_16_900.copy(
                            color = Color(0xFFFF2149)
                        )
                    )
                    Spacer(Modifier.height(10.dp))
                    // The explicit cast is needed because a smart cast does not hold across a
                    // second read of .value. It can only run inside the Err branch.
                    Text(
                        text = (inTheShelfState.value as LoadState.Err).err.message.toEmptyString(),
                        style = STYLE_15_900
                    )
                    Spacer(Modifier.height(16.dp))
                }
            }

            is LoadState.Loading -> {
                Column(
                    Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val loadInfinite = rememberInfiniteTransition()
                    // One full turn every 2000 ms. With linear easing and a restart from 0 the
                    // spin speed is steady, and the jump from 360 back to 0 is not visible because
                    // both are the same angle.
                    val angle by loadInfinite.animateFloat(
                        initialValue = 0f,
                        targetValue = 360f,
                        animationSpec = infiniteRepeatable(
                            animation = tween(
                                2000,
                                easing = LinearEasing
                            ),
                            repeatMode = RepeatMode.Restart
                        )
                    )
                    Spacer(Modifier.height(16.dp))
                    PathImage(
                        data =R.drawable.ic_load_ing,
                        modifier = Modifier
                            .size(99.dp)
                            .rotate(angle)
                    )
                    Spacer(Modifier.height(22.dp))
                    Text(
                        text = loadingHintString,
                        style = STYLE_15_900
                    )
                    Spacer(Modifier.height(16.dp))
                    // The fee and price row shows only while loading, and only when both amounts
                    // are non-empty. If either is missing, the divider and row are both left out.
                    if (bottomLeftString.isNotEmpty() && bottomRightString.isNotEmpty()) {
                        Spacer(
                            Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(Color(0xFF626A77))
                        )
                        // The fixed 76 dp height gives the vertical divider's fillMaxHeight a
                        // bounded height to fill.
                        Row(
                            Modifier
                                .height(76.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Both columns use weight 1f, so they split the row width equally on
                            // either side of the divider.
                            Column(
                                Modifier
                                    .weight(1f),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Text(
                                    text = bottomLeftHint,
                                    style = STYLE_14_500.copy(color = Color(0xFF8B93A0))
                                )
                                Spacer(Modifier.height(6.dp))
                                // toPlainString keeps small amounts out of exponent form, so
                                // 0.0000001 is not shown as 1E-7. The unit is always BNB, whatever
                                // the amount came from.
                                Text(
                                    text = "${bottomLeftString.toBigDecimalKt().toPlainString()}   ${AssetType.BNB.showName}",
                                    style = STYLE_14_900,
                                )
                            }
                            Spacer(
                                Modifier
                                    .fillMaxHeight()
                                    .width(1.dp)
                                    .background(Color(0xFF626A77))
                            )
                            Column(
                                Modifier.weight(1f),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Text(
                                    text = bottomRightHint,
                                    style = STYLE_14_500.copy(color = Color(0xFF8B93A0))
                                )
                                Spacer(Modifier.height(6.dp))
                                Text(
                                    text = "${bottomRightString.toBigDecimalKt().toPlainString()}   ${AssetType.BNB.showName}",
                                    style = STYLE_14_900,
                                )
                            }
                        }
                    }
                }
            }

            is LoadState.Success -> {
                Column(
                    Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(Modifier.height(16.dp))
                    PathImage(
                        data =R.drawable.ic_successful,
                        modifier = Modifier
                            .size(99.dp)
                    )
                    Spacer(Modifier.height(22.dp))
                    Text(
                        text = successfulHintString,
                        style = STYLE_16_900.copy(
                            color = Color(0xFF00FF85)
                        )
                    )
                    // A null or empty text skips the 10 dp spacer as well as the text, so the gap
                    // before the bottom spacer stays 16 dp.
                    if (successfulContentString != null) {
                        if (successfulContentString.text.isNotEmpty()) {
                            Spacer(Modifier.height(10.dp))
                            Text(
                                text = successfulContentString,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 13.dp),
                                style = STYLE_15_900,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                    Spacer(Modifier.height(16.dp))
                }
            }

            else -> {}
        }
        // This divider is drawn after every state, including ones with no body.
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0xFF626A77))
        )
    }
}
