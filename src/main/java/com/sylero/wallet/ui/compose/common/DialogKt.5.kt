package com.sylero.wallet.ui.compose.common

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sylero.wallet.R
import com.sylero.wallet.Constant
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toFormatWallet
import com.sylero.wallet.theme.STYLE_14_500_FF828C96
import com.sylero.wallet.theme.STYLE_14_900
import com.sylero.wallet.theme.STYLE_16_900

/**
 * Dialog that shows the token amounts to be spent and the remaining balances.
 */
@Composable
fun ConsumptionDialog(
    showDialog: MutableState<Boolean>,
    loadImage: Int,
    hintString: String,
    title: String,
    rightString: String = stringResource(id = R.string.wallet_confirm),
    leftString: String = stringResource(id = R.string.wallet_cancel),
    totalAToken: MutableState<String> = mutableStateOf(""),
    balanceAToken: MutableState<String> = mutableStateOf(""),
    totalBToken: MutableState<String> = mutableStateOf(""),
    balanceBToken: MutableState<String> = mutableStateOf(""),
    rotate: Boolean = false,
    rightClick: () -> Unit = {}
) {
    // Only rightClick is passed on. The left button gets no handler from this dialog.
    BaseWalletDialog(
        showDialog,
        title,
        leftString = leftString,
        rightString = rightString,
        rightClick = rightClick
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            Box(
                modifier = Modifier.size(100.dp),
                contentAlignment = Alignment.Center
            ) {
                // The transition is created only while rotate is true. If rotate turns false and
                // back, the transition leaves composition and the spin starts again from 0
                // degrees.
                if (rotate) {
                    val infiniteTransition = rememberInfiniteTransition()
                    // Each turn takes 2000 ms at constant speed. Restart jumps from 360 back to 0,
                    // which looks the same on screen, so the spin looks continuous.
                    val angle by infiniteTransition.animateFloat(
                        initialValue = 0F,
                        targetValue = 360F,
                        animationSpec = infiniteRepeatable(
                            animation = tween(
                                2000,
                                easing = LinearEasing
                            ),
                            repeatMode = RepeatMode.Restart
                        )
                    )
                    // rotate() only changes drawing, not layout. The 99 dp image keeps its slot in
                    // the 100 dp box at every angle, and nothing around it shifts while it spins.
                    PathImage(
                        pathId = loadImage,
                        modifier = Modifier
                            .size(99.dp)
                            .rotate(angle)
                    )
                } else {
                    PathImage(
                        pathId = loadImage,
                        modifier = Modifier
                            .size(99.dp)
                    )
                }
            }

            Spacer(modifier = Modifier.height(22.dp))
            Text(text = hintString, style = STYLE_14_900)
            Spacer(modifier = Modifier.height(15.dp))

            // The divider and both amount rows appear only when at least one total is non-empty.
            // With the default empty totals the dialog shows just the image, the hint and the
            // closing divider.
            if (totalAToken.value.isNotEmpty() || totalBToken.value.isNotEmpty()) {
                // This top divider is inside the amount check, so a dialog with no amounts has
                // only one divider.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(color = Color(0xFF626A77))
                )

                // Start alignment keeps the spend and balance rows left-aligned even though the
                // outer column centres its children.
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 22.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The green marker tags the spend row. The red marker below tags the
                        // balance row, so keep the two colours distinct if either changes.
                        Spacer(
                            modifier = Modifier
                                .size(10.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(color = Color(0xFF00FF85))
                        )

                        Spacer(modifier = Modifier.width(4.dp))

                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(text = stringResource(id = R.string.wallet_spend), style = STYLE_14_500_FF828C96)
                            Spacer(modifier = Modifier.width(15.dp))

                            // Stacking the lines in a column lets A and B amounts show together
                            // when both totals are set, one under the other.
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                if (totalAToken.value.isNotEmpty()) {
                                    // Spend and balance lines share the same decimal count,
                                    // Constant.Num.ConsumptionUpgradeKeepDecimals, so both columns
                                    // show the same precision.
                                    Text(
                                        text = "${totalAToken.value.toBigDecimalKt().toFormatWallet(Constant.Num.ConsumptionUpgradeKeepDecimals)} ${AssetType.AToken.showName}",
                                        style = STYLE_16_900
                                    )
                                }
                                if (totalBToken.value.isNotEmpty()) {
                                    Text(
                                        text = "${totalBToken.value.toBigDecimalKt().toFormatWallet(Constant.Num.ConsumptionUpgradeKeepDecimals)} ${AssetType.BToken.showName}",
                                        style = STYLE_16_900
                                    )
                                }
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(6.dp))

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 22.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(
                            modifier = Modifier
                                .size(10.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(color = Color(0xFFFF2149))
                        )

                        Spacer(modifier = Modifier.width(4.dp))

                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(text = stringResource(id = R.string.wallet_balance), style = STYLE_14_500_FF828C96)
                            Spacer(modifier = Modifier.width(15.dp))

                            // A balance is only shown for a token that is being spent
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                // This checks the total, not the balance, so each balance line
                                // pairs with a spend line above it. A token with an empty total
                                // gets neither line.
                                if (totalAToken.value.isNotEmpty()) {
                                    Text(
                                        text = "${balanceAToken.value.toBigDecimalKt().toFormatWallet(Constant.Num.ConsumptionUpgradeKeepDecimals)} ${AssetType.AToken.showName}",
                                        style = STYLE_16_900
                                    )
                                }
                                if (totalBToken.value.isNotEmpty()) {
                                    Text(
                                        text = "${balanceBToken.value.toBigDecimalKt().toFormatWallet(Constant.Num.ConsumptionUpgradeKeepDecimals)} ${AssetType.BToken.showName}",
                                        style = STYLE_16_900
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // This divider is drawn whether or not the amount block is shown, so the content
            // always ends with a line before the dialog buttons.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(color = Color(0xFF626A77))
            )
        }
    }
}
