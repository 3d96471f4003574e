package com.sylero.wallet.ui.compose.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.transform.RoundedCornersTransformation
import com.sylero.wallet.R
import com.sylero.wallet.bean.MarketDetailsBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import com.sylero.wallet.theme.STYLE_16_500
import com.sylero.wallet.theme.STYLE_16_700
import com.sylero.wallet.theme.STYLE_16_700_FF828C96

@Composable
private fun ShowTop(marketDetailsBean: MutableState<MarketDetailsBean?>, type: String, refresh: MutableState<Int>) {
    Spacer(modifier = Modifier.height(13.dp))
    // Modifier order matters: clip comes before background so the gradient follows the 16dp
    // corners, and the last padding comes after background so content is inset while the gradient
    // fills to the border. The first horizontal padding sits outside the border.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .clip(RoundedCornerShape(16.dp))
            .border(
                1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp)
            )
            .background(
                brush = Brush.horizontalGradient(
                    listOf(
                        Color(0xFF2A2D33),
                        Color(0xFF3C404A),
                    )
                )
            )
            .padding(15.dp, 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PathImage(
            data = marketDetailsBean.value?.picUrl.toEmptyString(),
            drawableResId = R.mipmap.main_skin_add,
            contentScale = ContentScale.FillWidth,
            modifier = Modifier.fillMaxWidth(),
            transformation = RoundedCornersTransformation(8f),
        )
        Spacer(modifier = Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Text(text = "#${marketDetailsBean.value?.tokenId.toEmptyString("-")}", style = STYLE_16_700_FF828C96)
            // The weighted spacer pushes the rarity text to the right edge.
            Spacer(modifier = Modifier.weight(1f))
            // Both the text and its colour come from rarity, so a null rarity reaches
            // getKeyboardSkinBorderColor as null.
            Text(
                text = marketDetailsBean.value?.rarity.toEmptyString(),
                style = TextStyle(
                    color = getKeyboardSkinBorderColor(marketDetailsBean.value?.rarity),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Black
                )
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Text(text = "${stringResource(id = R.string.wallet_state_skin)}：", style = STYLE_16_700_FF828C96)
            Text(text = marketDetailsBean.value?.statusString.toEmptyString("-"), style = STYLE_16_700)
            Spacer(modifier = Modifier.weight(1f))
            Text(text = "LV.${marketDetailsBean.value?.level.toEmptyString("0")}", style = STYLE_16_500)
        }
        // The price row appears only when amount is non-null. It is always formatted and labelled
        // as BNB.
        marketDetailsBean.value?.amount?.let { amount ->
            Spacer(modifier = Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Text(text = "${stringResource(id = R.string.wallet_consignment_amount)}：", style = STYLE_16_700_FF828C96)
                Text(text = "${toFormatWalletByAssetType(amount, AssetType.BNB.assetType).toEmptyString("-")}  ${AssetType.BNB.showName}", style = STYLE_16_700)
                Spacer(modifier = Modifier.weight(1f))
            }
        }
        // The branch depends on sellTimeString, but the row shows sellDate. When sellTimeString is
        // set, the endDate row is never shown, even if endDate exists.
        if (marketDetailsBean.value?.sellTimeString != null) {
            Spacer(modifier = Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Text(text = marketDetailsBean.value?.timeString.toEmptyString(), style = STYLE_16_700_FF828C96)
                Text(text = marketDetailsBean.value?.sellDate.toEmptyString("-"), style = STYLE_16_700)
                Spacer(modifier = Modifier.weight(1f))
            }
        } else {
            // The end-date row needs both a null sellTimeString and a non-null endDate. Otherwise
            // no time row is drawn.
            marketDetailsBean.value?.endDate?.let { endDate ->
                Spacer(modifier = Modifier.height(4.dp))
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Text(text = marketDetailsBean.value?.timeString.toEmptyString(), style = STYLE_16_700_FF828C96)
                    Text(text = endDate.toEmptyString("-"), style = STYLE_16_700)
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
