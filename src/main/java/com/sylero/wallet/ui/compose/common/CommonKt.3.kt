package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sylero.wallet.Constant
import com.sylero.wallet.R
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toFormatWallet
import com.sylero.wallet.viewmodel.getLocalViewMode

@Composable
fun Balance(
    onClick : () -> Unit
) {
    val vm = getLocalViewMode()
    // Starts at 0, so the first click always passes the 800 ms check.
    var lastClickTime = remember {
        0L
    }

    // The width follows the content's minimum intrinsic width but never drops below 108dp. Padding
    // comes after the border, so the content sits inside it.
    Row(
        modifier = Modifier
            // Ignores clicks that come within 800 ms of the last accepted one
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = {
                    val currentTime = System.currentTimeMillis()
                    if ((currentTime - 800) >= lastClickTime) {
                        onClick()
                        // Only accepted clicks move the window, so rejected taps never extend it:
                        // after an accepted click at t=1000, a tap at 1500 is dropped and one at
                        // 1800 goes through.
                        lastClickTime = currentTime
                    }
                }
            )
            .width(IntrinsicSize.Min)
            .sizeIn(minWidth = 108.dp)
            .height(32.dp)
            .clip(shape = RoundedCornerShape(32.dp))
            .border(1.dp, Color(0xFF626A77), RoundedCornerShape(32.dp))
            .padding(start = 6.dp, end = 11.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        PathImage(R.mipmap.logo_des_bsc, modifier = Modifier.size(20.dp))
        Spacer(modifier = Modifier.width(5.dp))
        // Weight 1f gives the amount all the space left between the two icons, centred in it.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            // dataBean is null when the map has no BNB entry.
            val dataBean = vm.assetTypeMap[AssetType.BNB.assetType]
            Text(
                text = dataBean?.amount.toBigDecimalKt()
                    .toFormatWallet(Constant.Num.BNBTopRight),
                style = TextStyle(
                    color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold
                )
            )
        }

        Spacer(modifier = Modifier.width(5.dp))
        PathImage(R.mipmap.wallet_zhangdan, modifier = Modifier.size(18.dp))
    }
}
