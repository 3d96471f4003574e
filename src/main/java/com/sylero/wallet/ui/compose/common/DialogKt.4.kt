package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.sylero.wallet.R
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.theme.STYLE_16_500
import com.sylero.wallet.ui.compose.home.DetailsPropertyItemUI

// Upgrade details dialog: shows the stats of a skin and their change against the
// skin before the upgrade, plus a confirm button, while the dialog is open.
@Composable
fun UpgradeDetailsDialog(
    showDialog: MutableState<Boolean>,
    beforeUpgradeSkinListBean: MutableState<SkinListBean?>,
    skinListBean: MutableState<SkinListBean?>
) {
    // The dialog exists only while this flag is true. Both the outside dismiss and the confirm
    // button clear it.
    if (showDialog.value) {
        // Turning off the platform default width lets fillMaxSize span the whole window rather
        // than the narrower platform dialog width.
        Dialog(
            onDismissRequest = { showDialog.value = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The weighted spacer takes all free height, which pushes the panel to the bottom
                // edge of the full-screen dialog.
                Spacer(modifier = Modifier.weight(1f))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    Color(0xFF3B3F48),
                                    Color(0xFF3B3F48)
                                )
                            )
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.wallet_details_property),
                        style = STYLE_16_500,
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = Color(0xFF2D3037)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Kept across recompositions, but rebuilt from 0 each time the dialog reopens,
                    // because the content leaves composition when the dialog closes.
                    val maxValue = remember {
                        mutableStateOf(0)
                    }
                    // Keyed on the bean, so the maximum is recomputed only when a different skin
                    // is set. The result lands in maxValue after composition, which triggers a
                    // recomposition of the bars.
                    LaunchedEffect(key1 = skinListBean.value) {
                        var luck = skinListBean.value?.luck ?: 0
                        var endurance = skinListBean.value?.endurance ?: 0
                        var quality = skinListBean.value?.quality ?: 0
                        var efficiency = skinListBean.value?.efficiency ?: 0
                        // Ties resolve in the order luck, endurance, quality, efficiency, but
                        // every branch picks the largest value, so this is the maximum of the
                        // four. For 5, 9, 9, 2 the endurance branch wins with 9. A null skin gives
                        // 0.
                        maxValue.value = when {
                            luck >= endurance && luck >= quality && luck >= efficiency -> luck
                            endurance >= luck && endurance >= quality && endurance >= efficiency -> endurance
                            quality >= luck && quality >= endurance && quality >= efficiency -> quality
                            else -> efficiency
                        }
                    }
                    Spacer(modifier = Modifier.height(19.dp))
                    // Bottom alignment keeps the four items level at their base when their heights
                    // differ.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Bottom
                    ) {
                        // propertyValue is the gain from the upgrade, with a missing bean counted
                        // as 0. For example, luck 12 after and 9 before shows 3. progress is the
                        // stat as a whole percent of the largest stat: 12 of a maximum of 20 gives
                        // 60, and fractions are truncated by toInt.
                        DetailsPropertyItemUI(
                            modifier = Modifier.weight(1f),
                            propertyValue = (skinListBean.value?.luck
                                ?: 0) - (beforeUpgradeSkinListBean.value?.luck ?: 0),
                            progress = ((skinListBean.value?.luck ?: 1) / maxValue.value.toDouble() * 100.0).toInt(),
                            propertyValueText = (skinListBean.value?.luck ?: 0).toString(),
                            propertyName = stringResource(id = R.string.wallet_lucky)
                        )
                        DetailsPropertyItemUI(
                            modifier = Modifier.weight(1f),
                            propertyValue = (skinListBean.value?.endurance
                                ?: 0) - (beforeUpgradeSkinListBean.value?.endurance ?: 0),
                            progress = ((skinListBean.value?.endurance ?: 1) / maxValue.value.toDouble() * 100.0).toInt(),
                            propertyValueText = (skinListBean.value?.endurance ?: 0).toString(),
                            propertyName = stringResource(id = R.string.wallet_endurance)
                        )
                        DetailsPropertyItemUI(
                            modifier = Modifier.weight(1f),
                            propertyValue = (skinListBean.value?.quality
                                ?: 0) - (beforeUpgradeSkinListBean.value?.quality ?: 0),
                            progress = ((skinListBean.value?.quality ?: 1) / maxValue.value.toDouble() * 100.0).toInt(),
                            propertyValueText = (skinListBean.value?.quality ?: 0).toString(),
                            propertyName = stringResource(id = R.string.wallet_quality)
                        )
                        DetailsPropertyItemUI(
                            modifier = Modifier.weight(1f),
                            propertyValue = (skinListBean.value?.efficiency
                                ?: 0) - (beforeUpgradeSkinListBean.value?.efficiency ?: 0),
                            progress = ((skinListBean.value?.efficiency ?: 1) / maxValue.value.toDouble() * 100.0).toInt(),
                            propertyValueText = (skinListBean.value?.efficiency ?: 0).toString(),
                            propertyName = stringResource(id = R.string.wallet_efficiency)
                        )
                    }
                    Spacer(modifier = Modifier.height(30.dp))
                    BottomButton(
                        text = stringResource(id = R.string.wallet_confirm),
                        onClick = { showDialog.value = false }
                    )
                }
            }
        }
    }
}
