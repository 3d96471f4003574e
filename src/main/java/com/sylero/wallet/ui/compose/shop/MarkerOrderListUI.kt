/*
 * Shows a scrolling list of the user's market orders, with a back arrow, a heading and a bordered
 * panel. The panel's StateLazyColumn asks ShopViewModel for one page at a time and repacks each
 * page's records into a BaseData list. ShowMarkerOrderItemUI draws each order row and passes a
 * tapped order to navigation. The row's status text and amount colour both come from the order's
 * status string and from isOneself, which checks whether the local user is the buyer. The back
 * arrow and every row ignore taps that come within VIEW_CLICK_INTERVAL_TIME of the last accepted
 * tap.
 */
package com.sylero.wallet.ui.compose.shop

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.bean.MarkerOrderListBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.bean.kt.BaseData
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.compose.AutoSizeText
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.PathRoundedImage
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.theme.STYLE_16_700_FF828C96
import com.sylero.wallet.theme.STYLE_28_900
import com.sylero.wallet.ui.compose.common.StateLazyColumn
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.ShopViewModel

@Composable
fun MarkerOrderListUI(
    navController: NavController
) {
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0XFF282A32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.statusBarsHeight())
        Title(
            left = {
                var lastTime by remember { mutableStateOf(0L) }
                PathImage(
                    data = R.drawable.ic_wallet_back,
                    modifier = Modifier.size(24.dp)
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            val currentTime = System.currentTimeMillis()
                            // Throttles taps. lastTime starts at 0, so the first tap always
                            // passes. With an interval of 500, a tap at 1000 after an accepted tap
                            // at 700 is dropped because 500 < 700.
                            if (currentTime - VIEW_CLICK_INTERVAL_TIME >= lastTime) {
                                navController.navigateUp()
                                // lastTime moves only when a tap is accepted, so dropped taps do
                                // not extend the blocking window.
                                lastTime = currentTime
                            }
                        }
                )
            }
        )
        Row(
            modifier = Modifier.padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(stringResource(R.string.wallet_order_list), style = STYLE_28_900)
            Spacer(Modifier.weight(1f))
        }
        // viewModel returns the ViewModel held by the current ViewModelStoreOwner, so
        // recomposition reuses the same instance and does not create a new one.
        val shopViewModel = viewModel<ShopViewModel>()
        Box(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 14.dp)
                .padding(top = 10.dp, bottom = 30.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(
                    Brush.horizontalGradient(listOf(Color(0xFF282A32), Color(0xFF23262C)))
                )
                .border(
                    1.dp,
                    Color(0xFF626A77),
                    RoundedCornerShape(16.dp)
                )
        ) {
            // The first lambda loads a page by its number, and the trailing lambda draws the item
            // at a given index from the list loaded so far.
            StateLazyColumn(
                Modifier.fillMaxSize(),
                { page ->
                    val result = shopViewModel.markerOrderList(page)
                    // Keeps the response's code and message but swaps the paged wrapper for its
                    // records. A missing data field gives null records through the safe call.
                    BaseData<List<MarkerOrderListBean>>().apply {
                        data = result.data?.records
                        code = result.code
                        message = result.message.toEmptyString()
                    }
                }
            ) { index, dataList ->
                Box(
                    modifier = Modifier.fillMaxWidth().padding(top = 20.dp).padding(horizontal = 15.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Guards the index against the list size. With 3 orders, index 3 fails 3 <= 2,
                    // so null is passed and the row draws nothing.
                    ShowMarkerOrderItemUI(if (index <= dataList.size - 1) dataList[index] else null) {
                        // Opens the detail screen with the fixed argument "3" and the id of the
                        // tapped order.
                        navController.markerSkinDetails("3", it.id)
                    }
                }
            }
        }
    }
}

@Composable
private fun ShowMarkerOrderItemUI(data: MarkerOrderListBean?,onClick:(data: MarkerOrderListBean)->Unit) {
    //子项
    if (data == null) return
    // Each row keeps its own lastTime, so throttling one row does not block taps on other rows.
    var lastTime by remember { mutableStateOf(0L) }
    Row(
        modifier = Modifier.clickable(interactionSource = MutableInteractionSource(), indication = null) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - VIEW_CLICK_INTERVAL_TIME >= lastTime) {
                onClick(data)
                lastTime = currentTime
            }
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        PathRoundedImage(
            modifier = Modifier.size(40.dp),
            data = data.picUrl.toEmptyString(),
            drawableResId = R.mipmap.main_skin_add
        )
        Spacer(modifier = Modifier.width(10.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Joins rarity and level into one label. For example, rarity "R" at level 5 reads "R
            // LV.5", with "-" and "0" passed as the fallbacks.
            Text(
                text = data.rarity.toEmptyString("-") + " LV.${data.level.toEmptyString("0")}",
                style = STYLE_16_700_FF828C96
            )
            Spacer(modifier = Modifier.weight(1f))
            val timeStr = data.showOrderTime().toEmptyString("-")
            AutoSizeText(
                text = timeStr,
                style = STYLE_16_700_FF828C96,
                fontSize = 16.sp,
                maxLines = 1
            )
        }
        Spacer(modifier = Modifier.width(3.dp))
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = getStatusString(data),
                style = STYLE_16_700_FF828C96
            )
            Spacer(modifier = Modifier.weight(1f))
            // Puts a leading "-" on amounts where the user is the buyer. stripTrailingZeros
            // followed by toPlainString turns "1.500" into "1.5" and "100" into "100", because
            // toPlainString undoes the 1E+2 form that stripping produces.
            Text(
                text = (if (isOneself(data)) "-" else "") + " " + data.amount.toBigDecimalKt()
                    .stripTrailingZeros()
                    .toPlainString() + "  " + AssetType.BNB.showName,
                style = STYLE_16_700_FF828C96.copy(color = getStatusColor(data))
            )
        }
    }
}


/**
 * Builds the status label through LocalApplication, not through composition, so it can be called
 * outside a composable. Any status not listed gives an empty string.
 */
fun getStatusString(markerOrderListBean: MarkerOrderListBean): String {
    return when (markerOrderListBean.status) {
        "HOLD" -> LocalApplication.current.getString(R.string.wallet_hold)
        "DONE" -> if (isOneself(markerOrderListBean)) {
            LocalApplication.current.getString(R.string.wallet_have_buy)
        } else {
            LocalApplication.current.getString(R.string.wallet_have_sell)
        }

        "REFUND" -> LocalApplication.current.getString(R.string.wallet_refund)
        "INIT" -> LocalApplication.current.getString(R.string.wallet_init)
        else -> ""
    }
}

/**
 * Only DONE orders get a colour: red when the local user bought and green when they sold. Every
 * other status stays white.
 */
fun getStatusColor(markerOrderListBean: MarkerOrderListBean): Color {
    return when (markerOrderListBean.status) {
        "DONE" -> if (isOneself(markerOrderListBean)) {
            Color(0xFFFF2149)
        } else {
            Color(0xFF21FF5F)
        }

        else -> Color.White
    }
}

fun isOneself(markerOrderListBean: MarkerOrderListBean): Boolean {
    // Compares the buyer id, a string, against the local user id turned into a string, so both
    // sides are compared as text.
    return markerOrderListBean.buyUserId == LocalUserBean.getUserId().toString()
}
