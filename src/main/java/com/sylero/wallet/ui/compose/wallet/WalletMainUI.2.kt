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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import com.sylero.wallet.core.utils.MmkvHelper
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.theme.STYLE_12_500_FF626A77
import com.sylero.wallet.viewmodel.getLocalViewMode

// Balance header of the wallet screen: the hidden or shown amount, the bill shortcut,
// and the eye toggle that remembers its state.
@Composable
private fun ShowSyleroUI(
    controller: NavController,
    state: MutableState<Boolean>
) {
    // Reads the saved eye state once per composition lifetime and defaults to false (amounts
    // shown) when nothing is stored.
    var eyeOff  = remember { mutableStateOf(MmkvHelper.getInstance().getBoolean("eyeOff", false)) }
    val viewModel = getLocalViewMode()
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp).clip(
            RoundedCornerShape(16.dp)).background(Color(0xFF3C404A)).border(1.dp,  Color(0xFF626A77),RoundedCornerShape(16.dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The inner dark card is inset 15 dp inside the outer card and drawn with the same border
        // colour and radius.
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp).padding(top = 15.dp, bottom = 8.dp).clip(
            RoundedCornerShape(16.dp)).background(Color(0xFF1A1C21)).border(1.dp,  Color(0xFF626A77),RoundedCornerShape(16.dp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(contentAlignment = Alignment.TopEnd) {
                Row(
                    modifier = Modifier
                        .height(90.dp)
                        .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    val value = if (eyeOff.value) {
                        "***"
                    } else {
                        // The amount is null when assetTypeMap has no BNB entry, and that null is
                        // passed to the formatter as is.
                        toFormatWalletByAssetType (viewModel.assetTypeMap[AssetType.BNB.assetType]?.amount, AssetType.BNB.assetType)
                    }
                    Text(
                        text = value,
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Black
                        )
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    Text(text = AssetType.BNB.showName, style = TextStyle(
                        color = Color(0xFFF0B90B),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold
                    ))
                }

                // Clicks closer together than `time` milliseconds are ignored
                val time = 800
                var lastClickTime = remember { 0L }
                PathImage(
                    R.drawable.ic_bill,
                    modifier = Modifier
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            val currentTimeMillis = System.currentTimeMillis()
                            // A click passes only once at least `time` ms have passed since the
                            // last accepted one. With lastClickTime 1000, a click at 1500 gives
                            // 700 < 1000 and is dropped, while one at 1800 gives 1000 and goes
                            // through.
                            if (currentTimeMillis - time >= lastClickTime) {
                                controller.navigate(Screen.Wallet.walletOderList)
                                // Stored only after navigating, so a rejected click leaves the
                                // window unchanged.
                                lastClickTime = currentTimeMillis
                            }
                        }
                        .padding(top = 22.dp, end = 15.dp)
                        .size(24.dp)
                )
            }
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(Color(0xFF626A77))
            )
            Row(
                modifier = Modifier
                    .height(40.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Uses the same mask test and BNB lookup as the headline amount, so both rows hide
                // or show together when eyeOff flips.
                val value = if (eyeOff.value) "***" else toFormatWalletByAssetType (viewModel.assetTypeMap[AssetType.BNB.assetType]?.amount, AssetType.BNB.assetType)
                   Text(
                    text = stringResource(R.string.wallet_avaliable_balance)+": "+ value + " " + AssetType.BNB.showName,
                    style = STYLE_12_500_FF626A77,
                    modifier = Modifier.weight(1f)
                )
                // Clicks closer together than `time` milliseconds are ignored
                val time = 800
                var lastClickTime = remember { 0L }
                PathImage(
                    (if (eyeOff.value) R.drawable.ic_eye_off else R.drawable.ic_eye_open),
                    modifier = Modifier
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - time >= lastClickTime) {
                                eyeOff.value = !eyeOff.value
                                // The flipped value is written under the same "eyeOff" key read
                                // when the state is created, so the choice is restored the next
                                // time this header is composed.
                                MmkvHelper.getInstance().putBoolean("eyeOff", eyeOff.value)
                                // Updated only on an accepted click, so the 800 ms window counts
                                // from the last toggle rather than the last tap.
                                lastClickTime = currentTimeMillis
                            }
                        }
                        .size(20.dp)
                )
            }
        }
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(Color(0xFF414551))
        )
        Spacer(modifier = Modifier.height(56.dp))
    }
}
