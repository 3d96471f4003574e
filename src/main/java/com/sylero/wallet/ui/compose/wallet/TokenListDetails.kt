/*
 * Builds a token details screen for a single asset: a status-bar spacer, a title bar with a back
 * button, a balance card, and a paged list of account flow records. The balance comes from the
 * assetTypeMap of the view model returned by getLocalViewMode. B tokens also show a cumulative
 * mint total, fetched once through WalletViewModel. Other tokens show a Send action that checks
 * the balance before navigating. Flow pages are loaded from ShopViewModel and drawn row by row by
 * ListItemUI. Each clickable element uses the same debounce pattern, with its own remembered
 * timestamp.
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.Constant
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.kt.AccountFlowListBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.bean.kt.BaseData
import com.sylero.wallet.bean.kt.BizTypeBean
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.PathRoundedImage
import com.sylero.wallet.core.kt.setScale
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.theme.STYLE_12_500_FF626A77
import com.sylero.wallet.theme.STYLE_14_500
import com.sylero.wallet.theme.STYLE_14_900
import com.sylero.wallet.theme.STYLE_16_500
import com.sylero.wallet.theme.STYLE_17_500
import com.sylero.wallet.theme.STYLE_24_500_FFFFFFFF
import com.sylero.wallet.ui.compose.common.StateLazyColumn
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.WalletViewModel
import com.sylero.wallet.viewmodel.ShopViewModel
import com.sylero.wallet.viewmodel.getLocalViewMode
import java.math.BigDecimal

/**
 * Screen entry point for one assetType string. The same string selects the logo, the balance
 * entry, the B-token branch and the flow records requested from ShopViewModel.
 */
@Composable
fun TokenListDetails(navController: NavController, assetType: String,isSylero:Boolean) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color(0xFF282A32)),
    ) {
        //透明的占位view
        Spacer(
            modifier = Modifier
                .statusBarsHeight()
        )
        //标题栏
        Title(
            right = {
                var lastClickTime by remember { mutableStateOf(0L) }
                PathImage(
                    data = R.drawable.ic_wallet_back,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                        ) {
                            //防止800ms内重复点击
                            val currentTimeMillis = System.currentTimeMillis()
                            // Debounce check against the last accepted click. lastClickTime starts
                            // at 0, so the first tap always passes. If a tap was accepted at
                            // t=10000, any tap before t=10000+VIEW_CLICK_INTERVAL_TIME returns
                            // here without popping.
                            if (currentTimeMillis.minus(VIEW_CLICK_INTERVAL_TIME) < lastClickTime) {
                                return@clickable
                            }
                            // The timestamp is written only after a tap is accepted. Ignored taps
                            // therefore do not extend the blocking window.
                            navController.popBackStack()
                            lastClickTime = currentTimeMillis
                        },
                )
            },
        )

        // Large heading drawn below the title bar, aligned with the card through the same 15dp
        // horizontal padding.
        Text(
            text = stringResource(id = R.string.wallet_token_details),
            style = TextStyle(
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Black
            ),
            modifier = Modifier.padding(horizontal = 15.dp)
        )

        Spacer(modifier = Modifier.height(4.dp))

        // Outer card: clip comes before background, so the fill follows the 16dp rounded shape,
        // and the border is drawn on top with the same shape.
        Column(
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(
                    color = Color(0xFF2A2D33)
                )
                .border(
                    1.dp, color = Color(0xFF626A77), RoundedCornerShape(16.dp)
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            Column(
                modifier = Modifier.padding(15.dp)
            ) {

                // The inner box has a fixed 130dp height shared between the balance row and the
                // optional B-token footer.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(
                            color = Color(0xFF1A1C21)
                        )
                        .border(
                            1.dp, color = Color(0xFF626A77), RoundedCornerShape(16.dp)
                        )
                        .height(130.dp),
                ) {


                    // weight(1f) lets the balance row take whatever height the footer leaves. That
                    // is the full 130dp for other tokens, or 130 − 1 − 40 = 89dp when the divider
                    // and the 40dp revenue row are present.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The logo is resolved from the asset type, not from the balance data, so
                        // it shows even when the map has no entry for this asset.
                        PathRoundedImage(
                            data = AssetType.getAssetTypeBean(assetType).logo,
                            modifier = Modifier.size(28.dp),
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = getLocalViewMode().assetTypeMap[assetType].let {
                                // The amount is scaled for this asset type, then trailing zeros
                                // are stripped. toPlainString keeps the result out of exponent
                                // form: a value of 10.00 strips to 1E+1 but prints as "10".
                                it?.amount.setScale(assetType).stripTrailingZeros().toPlainString() + " " +
                                        assetType
                            },
                            style = STYLE_24_500_FFFFFFFF,
                        )
                    }


                    // B tokens get a cumulative revenue footer inside the card and no Send action.
                    // The two branches are mutually exclusive through the same isBToken check.
                    if (Constant.isBToken(assetType)) {
                        // viewModel() scopes the instance to the current ViewModelStoreOwner, so
                        // it survives recomposition.
                        val walletViewModel = viewModel<WalletViewModel>()
                        var allMint by remember {
                            mutableStateOf("")
                        }

                        // The Unit key runs this fetch once each time the branch enters
                        // composition. The callback writes into allMint, which triggers
                        // recomposition of the footer text.
                        LaunchedEffect(key1 = Unit, block = {
                            walletViewModel.userAllMint {
                                allMint = it
                            }
                        })

                        //分割线
                        Spacer(
                            modifier = Modifier
                                .height(1.dp)
                                .fillMaxWidth()
                                .background(
                                    Color(0xFF626A77),
                                )
                        )

                        //累计收益
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                            modifier = Modifier
                                .height(40.dp)
                                .fillMaxWidth()
                                .padding(horizontal = 15.dp),
                        ) {
                            // allMint starts as an empty string. Until userAllMint reports back,
                            // the text uses the fallback passed to toEmptyString.
                            Text(
                                text = stringResource(
                                    id = R.string.wallet_cumulative_revenue_typt,
                                    AssetType.BToken.showName
                                ) + ":  " + allMint.toEmptyString("0"),
                                modifier = Modifier.weight(1f),
                                style = STYLE_12_500_FF626A77
                            )
                        }
                    }
                }


                // This spacer separates the balance box from the Send row. It is also drawn for B
                // tokens, leaving 17dp of bottom space in the card.
                Spacer(modifier = Modifier.height(17.dp))

                // Send action for non-B tokens only.
                if (!Constant.isBToken(assetType)) {
                    // The view model is captured during composition. The click reads its
                    // assetTypeMap at click time, so it sees the current balance.
                    val localViewMode = getLocalViewMode()
                    var lastClickTime by remember { mutableStateOf(0L) }
                    Row(
                        modifier = Modifier
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null,
                            ) {
                                //防止800ms内重复点击
                                val currentTimeMillis = System.currentTimeMillis()
                                if (currentTimeMillis.minus(VIEW_CLICK_INTERVAL_TIME) < lastClickTime) {
                                    return@clickable
                                }
                                // compareTo is used instead of equals, so scale does not matter.
                                // Both 0 and 0.00 compare equal to BigDecimal(0) and show the
                                // insufficient balance toast, and only a strictly positive amount
                                // navigates.
                                if (localViewMode.assetTypeMap[assetType]?.amount.toBigDecimalKt()
                                        .compareTo(BigDecimal(0)) > 0
                                ) {
                                    navController.sendCurrency(assetType)
                                } else {
                                    // The message is read from LocalApplication.current rather
                                    // than stringResource, because this code runs in a click
                                    // callback, outside composition.
                                    ToastUtils.showToast(
                                        LocalApplication.current.getString(R.string.wallet_Insufficient_balance)
                                    )
                                }
                                // Same debounce rule as the back button: the timestamp is updated
                                // after either the toast or the navigation.
                                lastClickTime = currentTimeMillis
                            }
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,

                        horizontalArrangement = Arrangement.Center
                    ) {
                        PathImage(
                            data = R.drawable.ic_wallet_transfer,
                            modifier = Modifier.size(16.dp),
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // The label colour comes from a horizontal gradient brush applied to the
                        // text style, not from a flat colour.
                        Text(
                            text = stringResource(id = R.string.wallet_send), style = STYLE_14_900.copy(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        Color(0xFF71DC8C), Color(0xFF36B07D)
                                    ),
                                )
                            )
                        )
                    }

                }
            }
        }


        // Shared by every page request that StateLazyColumn makes through baseData.
        val shopViewModel = viewModel<ShopViewModel>()

        // weight(1f) gives the list all the vertical space left under the card, and the list
        // scrolls within it.
        StateLazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            baseData = { page ->
                return@StateLazyColumn shopViewModel.accountFlowList(page, assetType).let {
                    // Repackages the paged response for StateLazyColumn. Only the records list is
                    // kept as data, while code and message are copied over, with the message made
                    // non-null through toEmptyString.
                    val data = BaseData<List<AccountFlowListBean>>()
                    data.data = it.data?.records
                    data.code = it.code
                    data.message = it.message.toEmptyString()
                    data
                }
            },
        ) { index, data ->
            Box(modifier = Modifier.padding(top = 12.dp, bottom = 12.dp)) {
                // An index past the end of data passes null, which ListItemUI renders as nothing.
                // For example, with 5 items, index 5 yields null.
                ListItemUI(
                    if (index > data.size - 1) null else data[index],
                    assetType = assetType,
                    navController,
                )

            }
        }

    }

}

/**
 * Renders one account flow record. Tapping it opens the flow details for the record's bizType and
 * bizId.
 */
@Composable
fun ListItemUI(
    bean: AccountFlowListBean?,
    assetType: String,
    navController: NavController,
) {
    // Returns before any remember call for a null bean, so the row simply emits nothing.
    if (bean == null) return
    // Each row keeps its own debounce timestamp, so a recent tap on one row does not block taps on
    // another.
    var lastClickTime by remember { mutableStateOf(0L) }
    Row(
        modifier = Modifier
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
            ) {
                //防止800ms内重复点击
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis.minus(VIEW_CLICK_INTERVAL_TIME) < lastClickTime) {
                    return@clickable
                }
                // Navigation is keyed by the record's business type and business id.
                navController.tokenFlowDetails(bean.bizType, bean.bizId)
                lastClickTime = currentTimeMillis
            }
            .height(44.dp)
            .padding(horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The icon is chosen by the screen's assetType parameter, not by bean.assetType.
        PathRoundedImage(
            data = AssetType.getAssetTypeBean(assetType).logo,
            modifier = Modifier.size(40.dp),
        )
        Spacer(modifier = Modifier.width(10.dp))

        // One lookup drives three things: the amount string, its colour and the type label on the
        // second line.
        val bizTypeBean =
            BizTypeBean.getBizTypeBean(bean.bizType)

        Column(horizontalAlignment = Alignment.Start) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {

                // weight(1f) makes the asset name take the free width, pushing the amount to the
                // row's end.
                Text(
                    text = bean.assetType.toEmptyString(),
                    modifier = Modifier.weight(1f),
                    style = STYLE_17_500,
                )

                Spacer(modifier = Modifier.width(5.dp))

                // The amount text is produced by the bean from the resolved bizTypeBean, and it is
                // coloured with that type's colour.
                val amountStr = bean.getAmountString(bizTypeBean)
                Text(
                    text = amountStr,
                    style = STYLE_16_500.copy(
                        color = bizTypeBean.color,
                    )
                )
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The creation date takes the remaining width, and the business type name sits at
                // the trailing edge.
                Text(
                    text = bean.createDate.toEmptyString(),
                    modifier = Modifier.weight(1f),
                    style = STYLE_17_500.copy(color = Color(0xFF828C96)),
                )
                Spacer(modifier = Modifier.width(5.dp))
                Text(
                    text = bizTypeBean.name(),
                    style = STYLE_14_500,
                )
            }

        }

    }

}
