/*
 * Shows a full-screen list of orders loaded through ShopViewModel, below a back button and a
 * heading. Each page of orders comes from blindList and has its records moved into the list shape
 * that StateLazyColumn expects. ShowItemUI draws one row per order. Tapping a row whose isFinish
 * is true fetches that order's open-box state, stores its list in the shared view mode, and then
 * opens the result screen. The two functions at the end turn a status string into the row's label
 * and colour.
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
import androidx.compose.runtime.rememberCoroutineScope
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
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.BaseList
import com.sylero.wallet.bean.BlindListBean
import com.sylero.wallet.bean.kt.BaseData
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import com.sylero.wallet.theme.STYLE_15_500_FF828C96
import com.sylero.wallet.theme.STYLE_16_500_FFFF2149
import com.sylero.wallet.theme.STYLE_17_500
import com.sylero.wallet.theme.STYLE_17_500_FF00FF85
import com.sylero.wallet.theme.STYLE_28_900
import com.sylero.wallet.ui.compose.common.StateLazyColumn
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.ShopViewModel
import com.sylero.wallet.viewmodel.getLocalViewMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun OpenOderList(navController: NavController) {
    // Created through viewModel(), so ShowItemUI's viewModel<ShopViewModel>() call gets this same
    // instance while both run under the same ViewModelStoreOwner.
    val mShopViewModel: ShopViewModel = viewModel()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = Color(0xFF282A32)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.statusBarsHeight())

        Title(
            left = {
                var lastClickTime by remember { mutableStateOf(0L) }
                PathImage(
                    data = R.drawable.ic_wallet_back,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            // ignore clicks within 800 ms of the last handled one
                            val currentTime = System.currentTimeMillis()
                            // The first tap always passes, because lastClickTime starts at 0 and
                            // the current epoch milliseconds far exceed the interval.
                            if (currentTime - VIEW_CLICK_INTERVAL_TIME < lastClickTime) return@clickable
                            navController.navigateUp()
                            // Set only after navigateUp, so taps that were throttled never push
                            // the window forward.
                            lastClickTime = currentTime
                        }
                )
            }
        )

        Text(
            text = stringResource(id = R.string.wallet_oder_list),
            modifier = Modifier.padding(horizontal = 15.dp),
            style = STYLE_28_900
        )

        Spacer(modifier = Modifier.height(8.dp))
        // Its weight(1f) gives it the height left after the header above and the 100 dp spacer
        // below.
        StateLazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 14.dp)
                .clip(
                    RoundedCornerShape(16.dp)
                )
                .border(
                    1.dp,
                    color = Color(0xFF626A77),
                    RoundedCornerShape(16.dp)
                )
            ,
            baseData = {
                val data: BaseData<BaseList<BlindListBean>> =
                    mShopViewModel.blindList(it)
                val data1 = BaseData<List<BlindListBean>>()
                data1.data = data.data?.records
                data1.code = data.code
                data1.message = data.message.toEmptyString()
                data1
            },
            showItem = { i, datas ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                ) {
                    // i <= datas.size - 1 is the same as i < datas.size. For example, with 3
                    // items, i = 3 gives null, and ShowItemUI draws nothing for it.
                    ShowItemUI(
                        bean = if (i <= datas.size - 1)
                            datas[i]
                        else null,
                        navController = navController
                    )
                }
            }
        )

        // Reserves fixed empty space under the bordered list.
        Spacer(modifier = Modifier.height(100.dp))
    }
}

@Composable
private fun ShowItemUI(
    bean: BlindListBean?,
    navController: NavController
) {
    // With a null bean the whole row, including its remembered state, is skipped.
    bean?.run {
        // Remembered per row, so each order throttles its own taps.
        var lastClickTime by remember { mutableStateOf(0L) }
        val viewMode = getLocalViewMode()
        val shopViewModel = viewModel<ShopViewModel>()
        val scope = rememberCoroutineScope()
        Row(
            modifier = Modifier
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    // ignore clicks within 800 ms of the last handled one
                    val currentTime = System.currentTimeMillis()
                    // A tap within the interval is ignored here, before the isFinish check.
                    if (currentTime - VIEW_CLICK_INTERVAL_TIME < lastClickTime) return@clickable
                    if(isFinish){
                        // The result screen shows the skins this order gave.
                        scope.launch {
                            // If checkOpenBoxState yields no value or no list, mapDataBeans
                            // becomes an empty list and navigation still happens. The value is
                            // assigned before navigating, so it is already in place when the
                            // result screen opens.
                            viewMode.mapDataBeans = shopViewModel.checkOpenBoxState(id).getOrNull()?.list.orEmpty()
                            // The request may resume off the main thread, and navigation must run on it.
                            withContext(Dispatchers.Main) { navController.openResult(id) }
                        }
                    }
                    // Stamped right away, without waiting for the launched request. A second tap
                    // during a slow request within the interval is therefore dropped.
                    lastClickTime = currentTime
                }
                .height(50.dp)
                .fillMaxWidth()
                .padding(horizontal = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A corner radius of 50 dp is more than half of the 40 dp size, so the corners clamp
            // and the box is drawn as a circle.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(50.dp))
                    .background(color = Color(0xFF393D47)),
                contentAlignment = Alignment.Center
            ) {
                PathImage(
                    data = R.mipmap.box_ui,
                    modifier = Modifier.run {
                        // Inside run, the receiver is Modifier, so this is the same as
                        // Modifier.size(26.dp, 30.dp): 26 wide and 30 tall.
                        size(26.dp, 30.dp)
                    }
                )
            }

            Spacer(modifier = Modifier.width(10.dp))
            // weight(1f) makes this column take all the width left over, which pushes the amount
            // column to the row's right edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.wallet_blindbox),
                        style = STYLE_17_500
                    )
                    Spacer(modifier = Modifier.width(4.dp))

                    // The purchase count is shown after an x, for example x3.
                    Text(
                        text = "x${buyCnt.toInt()}",
                        style = STYLE_17_500_FF00FF85
                    )
                }

                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = createTime,
                    style = STYLE_15_500_FF828C96
                )
            }

            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.End
            ) {
                // The amount is always shown with a leading minus as money spent. The asset type
                // decides the number format and is also appended as the unit.
                Text(
                    text = "-${
                        payAmt.toBigDecimalKt()
                            .toFormatWalletByAssetType(assetType)
                    } $assetType",
                    style = STYLE_16_500_FFFF2149
                )

                Spacer(modifier = Modifier.height(10.dp))

                // The label and its colour come from two separate mappings below, and they group
                // the statuses differently.
                Text(
                    text = itemStateString(status),
                    style = TextStyle(
                        color = itemStateColor(status),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.End
                    )
                )
            }
        }
    }
}

/**
 * Strings come from the application context rather than the composition. Any status not listed,
 * such as "INIT" or an unknown value, falls to the wallet_opening string.
 */
fun itemStateString(
    status: String
) = when (status) {
    "REFUNDING" -> LocalApplication.current.getString(R.string.wallet_refunding)//退款中
    "REFUND" -> LocalApplication.current.getString(R.string.wallet_refunded)//已退款
    "DONE" -> LocalApplication.current.getString(R.string.wallet_open_successfully)//开启成功
    "MINTING" -> LocalApplication.current.getString(R.string.wallet_failed_open)//开启失败
    else -> LocalApplication.current.getString(R.string.wallet_opening)//开启中
}

/**
 * "DONE" and any unlisted status get the green colour. So an unknown status shows the
 * wallet_opening text in green, while "INIT" shows the same text in red.
 */
fun itemStateColor(
    status: String
) = when (status) {
    "REFUND" -> Color(0xFF828C96)
    "REFUNDING", "INIT", "MINTING" -> Color(0xFFFF2149)
    else -> Color(0xFF00FF85)
}
