/*
 * Shows the user's mystery-box transfer records as a full-screen, pageable list. The outer
 * composable stacks a status-bar spacer, a title bar with a back button, a heading and a
 * StateLazyColumn. The list's loader forwards its argument to ShopViewModel.mysteryTransferList
 * and repackages the response into BaseData. Each row is drawn by ShowItemUI. Both the back button
 * and each row keep a remembered last-click timestamp and compare it with VIEW_CLICK_INTERVAL_TIME
 * to drop rapid repeat taps.
 */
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.bean.kt.BaseData
import com.sylero.wallet.bean.kt.MysteryTransferBean
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.PathRoundedImage
import com.sylero.wallet.core.kt.setScale
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.kt.toStringTime
import com.sylero.wallet.theme.STYLE_12_500
import com.sylero.wallet.theme.STYLE_15_500_FF828C96
import com.sylero.wallet.theme.STYLE_17_500
import com.sylero.wallet.theme.STYLE_28_900
import com.sylero.wallet.ui.compose.common.StateLazyColumn
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.ShopViewModel

@Composable
fun MysteryBoxOderListUI(navController: NavController) {

    // viewModel() returns the instance held by the current ViewModelStoreOwner, so recompositions
    // reuse the same ShopViewModel instead of creating a new one.
    val shopViewModel = viewModel<ShopViewModel>()
    Column(
        Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32)), Arrangement.Top, Alignment.Start
    ) {
        // Sized to the status bar so the title bar starts below it on this dark background.
        Spacer(modifier = Modifier.statusBarsHeight())
        //标题
        Title(left = {
            var lastClickTime by remember { mutableStateOf(0L) }
            PathImage(data = R.drawable.ic_wallet_back, modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    // ignore clicks within 800 ms of the previous one
                    val currentTimeMillis = System.currentTimeMillis()
                    // lastClickTime starts at 0, so the first tap always passes. The timestamp is
                    // updated only after navigating, so taps inside the window neither navigate
                    // nor extend the window.
                    if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                        navController.navigateUp()
                        lastClickTime = currentTimeMillis
                    }
                })
        })
        Text(
            stringResource(id = R.string.wallet_wallet_my_box),
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 0.dp),
            style = STYLE_28_900
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The loader copies result.data?.records, so a response without data yields null list
        // data; it also copies the code and passes the message through toEmptyString. The
        // weight(1f) modifier makes the list take whatever height remains between the heading and
        // the bottom spacer.
        StateLazyColumn(
            baseData = {
                val result = shopViewModel.mysteryTransferList(it)
                BaseData<List<MysteryTransferBean>>().apply {
                    data = result.data?.records
                    code = result.code
                    message = result.message.toEmptyString()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 14.dp, vertical = 0.dp)
                .clip(RoundedCornerShape(16.dp))
                .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp)),
            showItem = { index, data ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Indexes past the end of data map to null, which ShowItemUI draws as nothing;
                    // for example, with 3 records, index 3 gives 3 > 2 and so null.
                    ShowItemUI(if (index > data.size - 1) null else data[index], navController)
                }
            }
        )

        // Because the list above is weighted, it shrinks to leave this 100dp gap at the bottom of
        // the screen.
        Spacer(modifier = Modifier.height(100.dp))
    }
}

/**
 * Draws one record as a 50dp row: asset logo, asset name with signed amount, time, masked UID and
 * transfer type.
 */
@Composable
private fun ShowItemUI(bean: MysteryTransferBean?, navController: NavController) {
    // Returns before emitting anything, so a null slot takes up no space inside its Box.
    bean ?: return
    var lastClickTime by remember { mutableStateOf(0L) }
    Row(
        modifier = Modifier
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                // ignore clicks within 800 ms of the previous one
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                    lastClickTime = currentTimeMillis
                }
            }
            .height(50.dp)
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //Icon
        PathRoundedImage(
            data = AssetType.getAssetTypeBean(bean.assetType).logo,
            modifier = Modifier.size(28.dp)
        )
        Spacer(modifier = Modifier.width(10.dp))
        // The 0.6 and 0.4 weights split the width left after the 28dp icon and its 10dp spacer in
        // a 60/40 ratio between the two columns.
        Column(
            modifier = Modifier.weight(0.6f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = bean.assetTypeString(),
                    style = STYLE_17_500
                )
                // This weighted spacer pushes the amount to the right end of the inner row, and
                // the following 20dp spacer keeps it off the right-hand column.
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                )
                // The amount is scaled per asset type, then trailing zeros are stripped, and
                // toPlainString avoids exponent form. For example, 1.50000 becomes "1.5", and
                // 100.00 becomes 1E+2 after stripping but is printed as "100". prefixString and
                // numColor supply the sign text and the colour.
                Text(
                    text = "${bean.prefixString()}${bean.amount.setScale(bean.assetType).stripTrailingZeros().toPlainString()}",
                    style = STYLE_17_500.copy(color = bean.numColor())
                )
                Spacer(modifier = Modifier.width(20.dp))
            }
            Spacer(modifier = Modifier.height(10.dp))
            // timeStamp is converted to Long before toStringTime formats it.
            Text(
                text = bean.timeStamp.toLong().toStringTime(),
                style = STYLE_15_500_FF828C96
            )
        }
        Column(
            modifier = Modifier.weight(0.4f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.End
        ) {
            // Only the first and last two characters are shown, so "12345678" becomes "12****78".
            // take and takeLast return the whole string when it is shorter than 2, so "7" becomes
            // "7****7".
            Text(
                text = "UID:${bean.uid.take(2)}****${bean.uid.takeLast(2)}",
                style = STYLE_12_500.copy(Color(0xFF8B93A0))
            )
            Spacer(modifier = Modifier.height(10.dp))
            // TextAlign.End together with the column's End alignment keeps the transfer type flush
            // right, even when it wraps.
            Text(
                text = bean.transTypeString(),
                style = TextStyle(
                    color = Color(0xFFABB4C5),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.End,
                )
            )
        }
    }
}
