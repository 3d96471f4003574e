/*
 * Shows a paged list of account flow records with a dropdown that filters them by business type.
 * WalletOderListUI keeps the selected type in chooseType and a refresh flag in isInitRefresh.
 * StateLazyColumn calls baseData with a page number; baseData asks ShopViewModel.accountFlowList
 * for that page with the current type and wraps the records in BaseData, and ListItemUI draws each
 * record. Choosing an entry in ChooseTypeItem stores the new type, then its callback sets the
 * refresh flag and closes the menu. Every click handler is throttled by comparing the current
 * time, minus VIEW_CLICK_INTERVAL_TIME, with the time of the last handled click.
 */
package com.sylero.wallet.ui.compose.wallet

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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.Constant
import com.sylero.wallet.R
import com.sylero.wallet.bean.kt.AccountFlowListBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.bean.kt.BaseData
import com.sylero.wallet.bean.kt.BizTypeBean
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.PathRoundedImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.theme.STYLE_14_500
import com.sylero.wallet.theme.STYLE_15_500_FF828C96
import com.sylero.wallet.theme.STYLE_16_500
import com.sylero.wallet.theme.STYLE_16_500_FFFF2149
import com.sylero.wallet.theme.STYLE_17_500
import com.sylero.wallet.ui.compose.common.StateLazyColumn
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.ShopViewModel

/**
 * Builds the whole screen: a back button, a heading, and a rounded card holding the filtered
 * record list with the type dropdown laid over it.
 */
@Composable
fun WalletOderListUI(navController: NavController) {
    // Fills the screen, so the card below can use weight(1f) to take all the height between the
    // heading and the bottom spacer.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0XFF282A32))
    ) {
        // Keeps the content below the status bar.
        Spacer(modifier = Modifier.statusBarsHeight())
        Title(
            left = {
                var lastClickTime by remember { mutableStateOf(0L) }
                PathImage(
                    R.drawable.ic_wallet_back,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            val currentTimeMillis = System.currentTimeMillis()
                            // ignore clicks within 800 ms of the last handled one
                            if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                navController.popBackStack()
                                lastClickTime = currentTimeMillis
                            }
                        })
            },
        )
        Text(
            text = stringResource(id = R.string.wallet_cost_history),
            style = TextStyle(Color.White, 28.sp, FontWeight.Black),
            modifier = Modifier.padding(horizontal = 15.dp)
        )
        Spacer(modifier = Modifier.height(8.dp))
        // clip comes before background, so the fill follows the 16dp rounded corners, and the
        // border draws the same shape on top.
        Column(modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 14.dp).clip(RoundedCornerShape(16.dp)).background(Color(0XFF2A2D33)).border(1.dp, Color(0XFF626A77), RoundedCornerShape(16.dp))) {
            Spacer(modifier = Modifier.height(26.dp))
            // Sets the order of the dropdown entries; remember builds the list once and keeps it
            // across recompositions.
            val chooseTypes = remember {
                listOf(
                    BizTypeBean.All,
                    BizTypeBean.Mining,
                    BizTypeBean.Rebate,
                    BizTypeBean.Withdraw,
                    BizTypeBean.Recharge,
                )
            }
            // State shared by three readers and one writer: baseData reads it for the query, the
            // dropdown label shows its name, each ChooseTypeItem compares against it, and
            // ChooseTypeItem writes it.
            val chooseType = remember { mutableStateOf<BizTypeBean>(BizTypeBean.All) }
            // Passed to StateLazyColumn as refreshing. It starts true and is set true again after
            // each filter pick.
            val isInitRefresh = remember {
                mutableStateOf(true)
            }
            // Box stacks its children in order, so the dropdown Row is drawn over the list. The
            // list's 30dp top padding leaves room for the closed dropdown button.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {

                // Gets the ShopViewModel from the nearest ViewModelStoreOwner, so recompositions
                // reuse the same instance.
                val shopViewModel = viewModel<ShopViewModel>()
                // baseData sends the page, an empty second argument and the type filter. A type
                // above zero is sent as its number, so type 3 goes as "3". A type of zero or below
                // goes as an empty string.
                StateLazyColumn(
                    modifier = Modifier.fillMaxWidth().padding(top = 30.dp),
                    baseData = { page ->
                        val kt = shopViewModel.accountFlowList(page, "", if (chooseType.value.type > 0) chooseType.value.type.toString() else "")
                        BaseData<List<AccountFlowListBean>>().apply {
                            // When kt.data is null, data is set to null instead of an empty list.
                            this.data = kt.data?.records
                            this.code = kt.code
                            // Converts the message with toEmptyString before storing it.
                            this.message = kt.message.toEmptyString()
                        }
                    },
                    refreshing = isInitRefresh,
                    showItem = { index, datas ->
                        Box(modifier = Modifier.padding(vertical = 12.dp)) {
                            // An index past the end of datas passes null, and ListItemUI then
                            // draws nothing.
                            ListItemUI(
                                if (index > datas.size - 1) null else datas[index],
                                navController
                            )
                        }

                    }
                )

                // Arrangement.End puts the dropdown at the right edge of the card.
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(Color(0XFF1A1C21)).border(1.dp, Color(0XFF414551), RoundedCornerShape(16.dp)).padding(2.dp)) {
                        // Holds whether the menu is open. The header row toggles it, and picking
                        // an entry closes it.
                        val shiw = remember {
                            mutableStateOf(false)
                        }
                        var lastClickTime by remember { mutableStateOf(0L) }
                        // The header is 140dp wide, the same width as the menu list below, so the
                        // two line up.
                        Row(
                            modifier = Modifier
                                .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                                    val currentTimeMillis = System.currentTimeMillis()
                                    if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                        shiw.value = !shiw.value
                                        lastClickTime = currentTimeMillis
                                    }
                                }
                                .size(width = 140.dp, height = 32.dp)
                                .clip(RoundedCornerShape(50.dp))
                                .background(Brush.horizontalGradient(listOf(Color(0XFF3A3E48), Color(0XFF2E3137))))
                                .border(1.dp, Color(0XFF626A77), RoundedCornerShape(60.dp))
                                .padding(horizontal = 10.dp),
                            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
                        ) {
                            Spacer(modifier = Modifier.size(12.dp))
                            // weight(1f) lets the current type's name fill the space between the
                            // left spacer and the arrow icon.
                            Text(
                                text = chooseType.value.name(),
                                modifier = Modifier.weight(1f),
                                style = STYLE_16_500.copy(color = Color(0XFF36B07D), textAlign = TextAlign.Center)
                            )
                            PathImage(R.drawable.ic_sanjiao_jiantou_xia, modifier = Modifier.size(12.dp))
                        }
                        // Shows or hides the menu with AnimatedVisibility's default animation.
                        AnimatedVisibility(visible = shiw.value) {
                            LazyColumn(modifier = Modifier.width(140.dp).padding(vertical = 20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                items(chooseTypes) {
                                    // ChooseTypeItem stores the new type before calling this
                                    // lambda, so the refresh flag is set only after chooseType
                                    // holds the new value.
                                    ChooseTypeItem(chooseType = chooseType, showChoose = it) {
                                        isInitRefresh.value = true
                                        shiw.value = false
                                    }
                                }
                            }
                        }

                    }
                }
            }
            Spacer(modifier = Modifier.height(26.dp))
        }
        Spacer(modifier = Modifier.height(27.dp))
    }
}

/**
 * Draws one dropdown entry. It counts as selected when its type value equals the stored one, and
 * then it shows a green dot and green text. A tap stores showChoose into chooseType and then calls
 * onClick.
 */
@Composable
fun ChooseTypeItem(
    chooseType: MutableState<BizTypeBean>,
    showChoose: BizTypeBean,
    onClick: () -> Unit,
) {
    var lastClickTime by remember { mutableStateOf(0L) }
    Row(
        modifier = Modifier
            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                    // The type is stored before onClick runs, so the caller's callback already
                    // sees the new selection.
                    chooseType.value = showChoose
                    onClick()
                    lastClickTime = currentTimeMillis
                }
            }
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
    ) {
        // Compares by the type field rather than by object identity.
        val choose =  chooseType.value.type == showChoose.type
        // An 8dp round dot. When the entry is not selected it is transparent but still takes up
        // space, so the labels stay aligned.
        Box(
            modifier = Modifier
                .size(8.dp)
                .clip(RoundedCornerShape(100.dp))
                .background(if (choose)
                    Color(0xFF00FF85) else Color.Transparent)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = showChoose.name(), style = STYLE_16_500.copy(if (choose) Color(0xFF00FF85) else Color.White))
    }
}

/**
 * Draws one 43dp record row: the asset logo, the asset name with an optional count, the creation
 * date, and a signed, coloured amount with its business type label. Tapping the row opens the
 * details for its bizType and bizId.
 */
@Composable
private fun ListItemUI(bean: AccountFlowListBean?, controller: NavController) {

    // A null bean comes from an index past the end of the list; nothing is drawn for it.
    if (bean == null) return
    var lastClickTime by remember { mutableStateOf(0L) }
    Row(
        modifier = Modifier
            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                    // Navigates through tokenFlowDetails, an extension on NavController, passing
                    // the record's business type and business id.
                    controller.tokenFlowDetails(bean.bizType, bean.bizId)
                    lastClickTime = currentTimeMillis
                }
            }
            .height(43.dp)
            .padding(horizontal = 15.dp),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {
        // The logo comes from the AssetType entry looked up by the record's assetType.
        PathRoundedImage(
            AssetType.getAssetTypeBean(bean.assetType).logo,
            modifier = Modifier.size(40.dp)
        )


        Spacer(modifier = Modifier.width(10.dp))
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Column(modifier = Modifier.weight(1f)) {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // Constant.ShowSKIN maps the asset type to display text, and a null result
                    // becomes an empty string.
                    Text(text = Constant.ShowSKIN(bean.assetType).toEmptyString(), style = STYLE_17_500)
                    // Only BLIND records add a green " X" followed by the amount, formatted for
                    // the BLIND asset type.
                    if (bean.assetType == AssetType.BLIND.assetType) {
                        Text(
                            text = " X" + bean.amount.toFormatWalletByAssetType(AssetType.BLIND.assetType),
                            style = STYLE_17_500.copy(color = Color(0xFF00FF85))
                        )
                    }
                }
                // This weighted spacer pushes the date to the bottom of the fixed 43dp row.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = bean.createDate.toEmptyString(),
                    style = STYLE_15_500_FF828C96
                )

            }
            Spacer(modifier = Modifier.width(5.dp))
            // Looked up once and used for the amount's formatting and colour and for the label
            // below it.
            val bizTypeBean = BizTypeBean.getBizTypeBean(bean.bizType)

            Column(modifier = Modifier, horizontalAlignment = Alignment.End) {
                // getAmountString builds the amount text from the business type, and the text
                // colour comes from bizTypeBean.color.
                Text(
                    text = bean.getAmountString(bizTypeBean),
                    style = STYLE_16_500_FFFF2149.copy(color = bizTypeBean.color)
                )
                // Pushes the type label to the bottom, level with the date on the left.
                Spacer(modifier = Modifier.weight(1f))

                // The business type label, aligned to the right edge by the column's End
                // alignment.
                Text(text =  bizTypeBean.name(), style = STYLE_14_500)

            }
        }


    }

}
