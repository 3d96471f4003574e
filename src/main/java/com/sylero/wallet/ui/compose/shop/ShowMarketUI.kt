/*
 * Shows a filterable two-column grid of market skins with a button to open the user's own market
 * list and a dropdown that picks a type filter. ShowMarketUI keeps the selected ChooseType in
 * remembered state, and the page loader passed to StateLazyColumn reads that state on each call to
 * build the type argument for ShopViewModel.mallList. Choosing an entry in the dropdown first
 * stores the new type and then sets the shared refreshing flag, so any later load uses the new
 * filter. ShowMarketSkin draws one card, and ChooseTypeItem draws one dropdown row. Each clickable
 * here ignores taps that come within VIEW_CLICK_INTERVAL_TIME of the last accepted one.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.animation.AnimatedVisibility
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.transform.RoundedCornersTransformation
import com.sylero.wallet.R
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.bean.MarketListBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.bean.kt.BaseData
import com.sylero.wallet.bean.kt.ChooseType
import com.sylero.wallet.core.compose.AutoSizeText
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.theme.STYLE_12_500
import com.sylero.wallet.theme.STYLE_12_900
import com.sylero.wallet.theme.STYLE_16_500
import com.sylero.wallet.ui.compose.common.ButtonWallet
import com.sylero.wallet.ui.compose.common.StateLazyColumn
import com.sylero.wallet.viewmodel.ShopViewModel
import com.sylero.wallet.viewmodel.getLocalViewMode

/**
 * Draws the market screen and owns the filter state that both the grid loader and the dropdown
 * use.
 */
@Composable
fun ShowMarketUI(navController: NavController) {
    // The filter options are remembered so the list keeps its identity across recompositions. The
    // first entry has type -1 and acts as "all", and entries 1 to 6 map to their numeric type.
    val chooseTypeList = remember {
        listOf(
            ChooseType(AllLabelLambda, -1),
            ChooseType({ "Type 1" }, 1),
            ChooseType({ "Type 2" }, 2),
            ChooseType({ "Type 3" }, 3),
            ChooseType({ "Type 4" }, 4),
            ChooseType({ "Type 5" }, 5),
            ChooseType({ "Type 6" }, 6),
        )
    }
    // Starts on the first option (the -1 "all" entry). It is a MutableState so ChooseTypeItem can
    // replace it and the toggle label can recompose.
    val chooseType = remember {
        mutableStateOf(chooseTypeList[0])
    }

    // The refreshing flag, load state, page counter and item list all come from the object
    // returned by getLocalViewMode rather than being created in this composable.
    val viewMode = getLocalViewMode()

    // The same MutableState is handed to StateLazyColumn as refreshing and is set to true by the
    // dropdown, which links a filter change to the list.
    val myMarkerOrderListRefreshing = viewMode.myMarkerOrderListRefreshing
    Box(modifier = Modifier.fillMaxWidth()) {
        val shopViewModel: ShopViewModel = viewModel()
        val myMarkerOrderListState = viewMode.myMarkerOrderListState
        val myMarkerOrderListPage = viewMode.myMarkerOrderListPage
        val myMarkerOrderList = viewMode.myMarkerOrderList

        //皮肤展示
        StateLazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 60.dp),
            baseData = { page ->
                val type = if (chooseType.value.type > 0) chooseType.value.type.toString() else ""
                val mallList = shopViewModel.mallList(page, "", type)
                kotlin.run {
                    // Turns the paged response into the BaseData shape StateLazyColumn expects.
                    // Only the records list is kept as data, so data stays null when mallList.data
                    // is null, while code and message are copied. For example, choosing "Type 3"
                    // sends "3" as the type, and choosing the -1 entry sends an empty string
                    // because only positive types are sent.
                    BaseData<List<MarketListBean>>().apply {
                        this.data = mallList.data?.records
                        this.code = mallList.code
                        this.message = mallList.message.toEmptyString()
                    }
                }
            },
            refreshing = myMarkerOrderListRefreshing,
            bottom = ShowMarketListLambda(),
            datas = myMarkerOrderList,
            page = myMarkerOrderListPage,
            state = myMarkerOrderListState
        ) { index, list ->
            val nColumns = 2
            // Each call lays out one row of nColumns cells taken from the flat list. Cell
            // positions are index * nColumns + column, so with nColumns = 2, index 3 covers
            // positions 6 and 7.
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                for (it in 0 until nColumns) {
                    // position of this cell in the flat list
                    val position = index * nColumns + it
                    // Guards the last, partly filled row. With 7 items, row index 3 shows position
                    // 6 and puts a Spacer in place of position 7, so the single card keeps half
                    // the width instead of stretching.
                    if (position < list.size) {
                        // Both the card box and the filler Spacer use weight(1f, true), so every
                        // column gets an equal share of the row.
                        Box(
                            modifier = Modifier.weight(1f, true),
                            contentAlignment = Alignment.TopStart,
                            propagateMinConstraints = true
                        ) {
                            val bean = list[position]
                            Box(modifier = Modifier.padding(4.dp), contentAlignment = Alignment.TopStart) {
                                ShowMarketSkin(bean, MarketItemClickLambda(bean, navController))
                            }
                        }
                    } else
                        Spacer(modifier = Modifier.weight(1f, true))
                }
            }
        }

        // This controls row is declared after StateLazyColumn in the same Box, so it is drawn over
        // the list. The list's 60.dp top padding keeps the first items from sitting under it.
        Row(
            modifier = Modifier.padding(horizontal = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Time of the last accepted tap, which starts at 0 so the first tap always passes the
            // check.
            var lastClickTime by remember { mutableStateOf(0L) }
            Row(
                modifier = Modifier
                    .clickable(
                        MutableInteractionSource(), null
                    ) {
                        val nowTime = System.currentTimeMillis()
                        // Debounce: a tap navigates only if at least VIEW_CLICK_INTERVAL_TIME has
                        // passed since the last accepted one. Rejected taps do not update
                        // lastClickTime, so they do not extend the wait.
                        if (nowTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                            navController.navigate(Screen.Shop.myMarkerListUI)
                            lastClickTime = nowTime
                        }
                    }//跳转市场
                    .clip(RoundedCornerShape(6.dp))
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                Color(0xFF71DC8C),
                                Color(0xFF36B07D)
                            )
                        )
                    )
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                PathImage(R.drawable.ic_market_list, modifier = Modifier.size(16.dp))
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(R.string.wallet_skin_list),
                    style = STYLE_12_900
                )
            }

            // The weighted Spacer takes the free width and pushes the filter dropdown to the right
            // edge.
            Spacer(modifier = Modifier.weight(1f))
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(0xFF1A1C21))
                    .border(1.dp, Color(0xFF414551), RoundedCornerShape(16.dp))
                    .padding(2.dp),
            ) {
                // Tracks whether the dropdown is open. It is remembered inside this Column, so it
                // is local to the filter control.
                val showChoose = remember { mutableStateOf(false) }
                val clickTime = remember { mutableStateOf(0L) }
                Row(
                    modifier = Modifier
                        .clickable(
                            MutableInteractionSource(), null
                        ) {
                            val nowTime = System.currentTimeMillis()
                            // The same debounce rule as the market-list button, applied to opening
                            // and closing the dropdown.
                            if (nowTime - VIEW_CLICK_INTERVAL_TIME >= clickTime.value) {
                                showChoose.value = !showChoose.value
                                clickTime.value = nowTime
                            }
                        }
                        .size(140.dp, 32.dp)
                        .clip(RoundedCornerShape(50.dp))
                        .background(
                            brush = Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF3A3E48),
                                    Color(0xFF2E3137)
                                )
                            )
                        )
                        .border(1.dp, Color(0xFF626A77), RoundedCornerShape(60.dp))
                        .padding(horizontal = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Spacer(modifier = Modifier.size(12.dp))
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        // The toggle shows the current filter's name and reads chooseType.value,
                        // so it recomposes whenever ChooseTypeItem replaces the selection.
                        AutoSizeText(
                            text = chooseType.value.name(),
                            fontSize = 16.sp,
                            style = STYLE_16_500.copy(color = Color(0xFF36B07D), textAlign = TextAlign.Center),
                        )
                    }
                    PathImage(R.drawable.ic_sanjiao_jiantou_xia, modifier = Modifier.size(12.dp))
                }

                // The options list is 140.dp wide to match the toggle above it, and it animates in
                // and out as showChoose flips.
                AnimatedVisibility(visible = showChoose.value) {
                    LazyColumn(
                        modifier = Modifier
                            .width(140.dp)
                            .padding(vertical = 20.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        items(chooseTypeList) { type ->
                            ChooseTypeItem(chooseType, type) {
                                showChoose.value = false
                                // Runs after ChooseTypeItem has stored the new type in chooseType,
                                // so the refreshing flag is raised only once the loader's filter
                                // has changed. The dropdown is closed first.
                                myMarkerOrderListRefreshing.value = true
                            }
                        }
                    }
                }
            }
        }
    }
}

//市场皮肤
@Composable
private fun ShowMarketSkin(bean: MarketListBean, click: (MarketListBean) -> Unit) {
    // Each card has its own debounce timestamp, so fast taps on different cards are not blocked by
    // one another.
    var lastClickTime by remember { mutableStateOf(0L) }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .clickable(
                MutableInteractionSource(), null
            ) {
                val nowTime = System.currentTimeMillis()
                // A card tap goes to the same click callback as the button below, but only this
                // path is debounced.
                if (nowTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                    click.invoke(bean)
                    lastClickTime = nowTime
                }
            }
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .border(1.dp, getKeyboardSkinBorderColor(bean.rarity), RoundedCornerShape(16.dp))
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .padding(top = 7.dp)
        ) {
            Card(
                modifier = Modifier
                    .size(144.dp, 90.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0xFF828C96)),
                elevation = 4.dp
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // Shows the bean's picture URL through toEmptyString, with
                    // R.mipmap.main_skin_add as the drawable resource. The image is both clipped
                    // and transformed with a 6-unit corner radius so its corners match the card.
                    PathImage(
                        bean.getPicUrl().toEmptyString(),
                        drawableResId = R.mipmap.main_skin_add,
                        contentScale = ContentScale.FillBounds,
                        modifier = Modifier
                            .size(130.dp, 90.dp)
                            .clip(RoundedCornerShape(6.dp)),
                        transformation = RoundedCornersTransformation(6f)
                    )
                }
            }

            Spacer(modifier = Modifier.height(5.dp))
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Level is shown with an "LV." prefix, and the value goes through
                    // toEmptyString before it is inserted.
                    Text(
                        text = "LV.${bean.level.toEmptyString()}",
                        style = STYLE_12_500.copy(color = Color(0xFF828C96)),
                    )
                }
                Spacer(modifier = Modifier.width(5.dp))
                // The rarity text uses getKeyboardSkinBorderColor(bean.rarity), the same color as
                // the card border, so the label and the outline always match.
                Text(
                    text = bean.rarity.toEmptyString(),
                    style = TextStyle(
                        color = getKeyboardSkinBorderColor(bean.rarity),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Black
                    )
                )
            }
        }

        Row(
            modifier = Modifier
                .height(40.dp)
                .background(Color(0xFF1A1C21))
                .padding(horizontal = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The price is always formatted and labelled as BNB, whatever the listing, using
            // AssetType.BNB for both the number format and the unit name.
            Text(
                text = bean.amount.toFormatWalletByAssetType(AssetType.BNB.assetType) + "  " + AssetType.BNB.showName,
                style = STYLE_12_900
            )
            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.width(2.dp))
            // Only the button text depends on ownership: it says "look" for the user's own listing
            // and "buy" otherwise. Both cases call the same click callback, so any different
            // handling has to happen in that callback.
            val isOneself = LocalUserBean.isOneself(bean.sellUserId)
            ButtonWallet(
                modifier = Modifier.size(56.dp, 24.dp),
                fontSize = 12.sp,
                text = stringResource(if (isOneself) R.string.wallet_look else R.string.wallet_buy),
                shape = RoundedCornerShape(4.dp),
                onClick = {
                    click.invoke(bean)
                }
            )
        }
    }
}

/**
 * Draws one dropdown option. On tap it writes showChoose into the shared chooseType state and then
 * calls onClick.
 */
@Composable
internal fun ChooseTypeItem(chooseType: MutableState<ChooseType>, showChoose: ChooseType, onClick: () -> Unit) {
    var lastClickTime by remember { mutableStateOf(0L) }
    Row(
        modifier = Modifier
            .clickable(
                MutableInteractionSource(), null
            ) {
                val nowTime = System.currentTimeMillis()
                if (nowTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                    // The selection is written before onClick runs, because the caller's onClick
                    // raises the refresh flag and the loader must already see the new type.
                    chooseType.value = showChoose
                    onClick.invoke()
                    lastClickTime = nowTime
                }
            }
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Selection is matched by the numeric type rather than by object identity, so an equal
        // type value highlights the row even if it is a different ChooseType instance.
        val isSelected = chooseType.value.type == showChoose.type
        Box(
            modifier = Modifier
                .size(8.dp)
                .clip(RoundedCornerShape(100.dp))
                .background(if (isSelected) Color(0xFF00FF85) else Color.Transparent)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = showChoose.name(),
            style = STYLE_16_500.copy(color = if (isSelected) Color(0xFF00FF85) else Color.White)
        )
    }
}
