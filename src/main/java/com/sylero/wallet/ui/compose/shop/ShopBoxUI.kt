/*
 * Builds the blind-box shop screen. ShowShopUI loads the product through ShopViewModel, shows a
 * quantity picker, and opens a purchase dialog when the count is above zero. ShowOpenBox checks
 * the chosen asset's balance against the cost and sends the buy request. On success it hands the
 * returned order id to ShowOpenIngDialog, which polls that order every 2.5 seconds until it
 * reaches a final status. It then stores the order's list on the object from getLocalViewMode and
 * enables a confirm button that hands the order id to navController.openResult. State moves
 * between these composables as MutableState objects owned by ShowShopUI and ShowOpenBox, so
 * children write straight into their parent's state.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.Constant
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.ProductBlindBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.kt.toFormatWallet
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_14_500_FF828C96
import com.sylero.wallet.theme.STYLE_14_900
import com.sylero.wallet.theme.STYLE_16_900
import com.sylero.wallet.ui.compose.common.BaseWalletDialog
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.viewmodel.ShopViewModel
import com.sylero.wallet.viewmodel.getLocalViewMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

// Final statuses of a box order (see itemStateString): opened, or failed to open.
const val OPEN_BOX_SUCCESS = "DONE"
/**
 * Only these two strings stop the polling loop in ShowOpenIngDialog. Any other status, or a failed
 * check, keeps it polling.
 */
const val OPEN_BOX_FAIL = "MINTING"

/**
 * Owns the screen-level state: the loaded product, the chosen count, the buy flag, dialog
 * visibility and the payment type. Each is passed down as MutableState so the picker and dialogs
 * can write back into it.
 */
@Composable
fun ShowShopUI(
    navController: NavController
) {
    val shopViewModel = viewModel<ShopViewModel>()
    val loadState = remember { mutableStateOf<LoadState>(LoadState.Empty) }
    val productBlindBean = remember { mutableStateOf<ProductBlindBean?>(null) }
    val maxNum = remember {
        derivedStateOf {
            // Until the product loads, or if it has no buyLimit, the picker cap is 10. Because
            // this is derived from productBlindBean, a loaded buyLimit of 5 lowers the cap to 5
            // without further code.
            productBlindBean.value?.buyLimit ?: 10
        }
    }
    // The count starts at 1; the buy button is enabled once the product has loaded.
    val openNum = remember { mutableStateOf(1) }
    val canBuy = remember { mutableStateOf(false) }
    val showDialog = remember { mutableStateOf(false) }
    // Payment type read by ShowOpenBox. 0 pays price times count in BNB, and 1 pays one BLIND per
    // box.
    val type = remember { mutableStateOf(0) }
    // Keyed on Unit, so the product is fetched once each time this screen enters composition. The
    // callback stores the product and enables buying in one step.
    LaunchedEffect(Unit) {
        shopViewModel.productBlindList(loadState) {
            productBlindBean.value = it
            canBuy.value = true
        }
    }
    ShowOpenBox(showDialog, openNum, type, productBlindBean, navController)
    LazyColumn(content = {
        item {
            // The purchase dialog opens only for a positive count, so a count of 0 leaves it
            // closed.
            ShopBoxItemContent(maxNum, openNum, canBuy) { showDialog.value = openNum.value > 0 }.run { Content() }
        }
        item(content = shopBoxSpacer)
    })
}

@Composable
private fun ShowOpenBox(
    showDialog: MutableState<Boolean>,
    openNum: MutableState<Int>,
    type: MutableState<Int>,
    productBlindBean: MutableState<ProductBlindBean?>,
    navController: NavController
) {
    // Balances keyed by asset type code. Both the balance check in rightClick and the balance line
    // in the dialog body read from this map.
    val assetTypeMap = getLocalViewMode().assetTypeMap
    val shopViewModel = viewModel<ShopViewModel>()
    val loadState = remember { mutableStateOf<LoadState>(LoadState.Empty) }
    // Binds the buy request's loadState, separate from the product loadState kept in ShowShopUI.
    LoadingState(loadState) {}
    // Order id returned by buyBlind. ShowOpenIngDialog polls with it, and its confirm button
    // passes it on to navigation.
    val oderId = remember { mutableStateOf(0) }
    val showOpenIngDialog = remember { mutableStateOf(false) }
    ShowOpenIngDialog(showOpenIngDialog, oderId, navController)
    BaseWalletDialog(
        show = showDialog,
        title = stringResource(com.sylero.wallet.R.string.wallet_buy_blind),
        rightString = stringResource(R.string.wallet_open),
        rightClick = {
            if (type.value == 0) {
                // Cost is price times count. For example, price 0.05 with count 3 gives 0.15,
                // which must not exceed the BNB balance. A missing BNB entry goes through
                // toEmptyString with "0" as its fallback before the comparison.
                if (productBlindBean.value?.price.toBigDecimalKt().multiply(openNum.value.toBigDecimalKt()) > assetTypeMap[AssetType.BNB.assetType]?.amount.toEmptyString("0").toBigDecimalKt()) {
                    ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_Insufficient_balance))
                    // Returning from the click lambda keeps the purchase dialog open and sends no
                    // request.
                    return@BaseWalletDialog
                }
            }
            if (type.value == 1) {
                // Each box costs one BLIND, so a count of 4 needs a BLIND balance of at least 4.
                if (openNum.value.toBigDecimalKt() > assetTypeMap[AssetType.BLIND.assetType]?.amount.toBigDecimalKt()) {
                    ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_Insufficient_balance))
                    return@BaseWalletDialog
                }
            }
            val assetType = if (type.value == 0) {
                AssetType.BNB.assetType
            } else {
                AssetType.BLIND.assetType
            }
            val payAmt = if (type.value == 0) {
                productBlindBean.value?.price.toBigDecimalKt().multiply(
                    openNum.value.toBigDecimalKt()
                ).toPlainString()
            } else {
                openNum.value
            }
            //开盲盒
            val map: Map<String, Any> = mapOf(
                "assetType" to assetType,
                "buyCnt" to openNum.value,
                "payAmt" to payAmt,
                "prdId" to productBlindBean.value!!.id
            )
            shopViewModel.buyBlind(
                map,
                loadState
            ) { oder ->
                showDialog.value = false
                // Swaps the purchase dialog for the progress dialog. Setting the new order id
                // re-keys the progress dialog's canRightClick state, so it starts disabled for
                // each new order.
                showOpenIngDialog.value = true
                oderId.value = oder
            }
        },
        content = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.height(33.dp))
                PathImage(
                    data = R.mipmap.box_ui,
                    modifier = Modifier.size(88.dp, 101.dp)
                )
                Spacer(modifier = Modifier.height(15.dp))
                Text(
                    text = stringResource(R.string.wallet_confirm_buy_skin),
                    style = STYLE_14_900
                )
                Spacer(modifier = Modifier.height(15.dp))
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(Color(0xFF626A77))
                )
                Row(
                    modifier = Modifier
                        .height(64.dp)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Spacer(
                                modifier = Modifier
                                    .size(10.dp)
                                    .clip(RoundedCornerShape(2.dp))
                                    .background(Color(0xFF00FF85))
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = stringResource(R.string.wallet_price),
                                style = STYLE_14_500_FF828C96
                            )
                        }
                        Spacer(modifier = Modifier.height(5.dp))
                        // Shows the same cost the balance check used, formatted to
                        // Constant.Num.OpenBoxBNBKeepDecimals places for BNB, or just the count
                        // for BLIND.
                        Text(
                            text = if (type.value == 0) {
                                "${
                                    productBlindBean.value?.price.toBigDecimalKt().multiply(
                                        openNum.value.toBigDecimalKt()
                                    ).toFormatWallet(Constant.Num.OpenBoxBNBKeepDecimals)
                                } ${AssetType.BNB.showName}"
                            } else {
                                "${openNum.value} ${AssetType.BLIND.showName}"
                            },
                            style = STYLE_16_900
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp)
                            .background(Color(0xFF626A77))
                    )
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Spacer(
                                modifier = Modifier
                                    .size(10.dp)
                                    .clip(RoundedCornerShape(2.dp))
                                    .background(Color(0xFFFF2149))
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = stringResource(R.string.wallet_balance),
                                style = STYLE_14_500_FF828C96
                            )
                        }
                        Spacer(modifier = Modifier.height(5.dp))
                        // Picks the same asset the payment uses, so the balance shown matches the
                        // one that was checked.
                        val assetType = if (type.value == 0) {
                            AssetType.BNB.assetType
                        } else {
                            AssetType.BLIND.assetType
                        }
                        // Balance of the chosen asset, formatted per asset type and labelled with
                        // the asset type code rather than its showName.
                        Text(
                            text = "${
                                getLocalViewMode().assetTypeMap[assetType]?.amount.toFormatWalletByAssetType(
                                    assetType
                                )
                            } $assetType",
                            style = STYLE_16_900
                        )
                    }
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(Color(0xFF626A77))
                )
            }
        }
    )
}

/**
 * Progress dialog for one order. It shows a bobbing box until polling finds a final status, then a
 * success image and an enabled confirm button.
 */
@Composable
private fun ShowOpenIngDialog(
    show: MutableState<Boolean>,
    oderId: MutableState<Int>,
    navController: NavController
) {
    val shopViewModel = viewModel<ShopViewModel>()
    val viewMode = getLocalViewMode()
    // Remembered per order id. A new order therefore resets the button to disabled, while
    // recompositions for the same order keep its value.
    val canRightClick = remember(oderId.value) {
        mutableStateOf(false)
    }
    if (show.value) {
        // The effect exists only while show is true. Hiding the dialog removes it and cancels the
        // loop, and showing it again restarts polling from the first check.
        LaunchedEffect(Unit) {
            launch {
                while (isActive) {
                    // checkOpenBoxState returns a Result. A failure becomes null here and is
                    // retried after the delay, the same as a non-final status.
                    val nftOder = shopViewModel.checkOpenBoxState(oderId.value).getOrNull()
                    if (nftOder != null && (nftOder.status.equals(OPEN_BOX_SUCCESS) || nftOder.status.equals(
                            OPEN_BOX_FAIL
                        )
                        )
                    ) {
                        //打开成功
                        viewMode.mapDataBeans = nftOder.list
                        canRightClick.value = true
                        // Stops polling once a final status is seen, so no further requests go out
                        // for this showing of the dialog.
                        break
                    }
                    // Waits 2500 ms between checks. A check that takes a while adds to this gap,
                    // because the wait starts only after the check returns.
                    delay(2500)
                }
            }
        }
    }
    // Both branches build the same dialog. Only the finished branch gives the right button its
    // confirm text.
    if (canRightClick.value) {
        BaseWalletDialog(
            show = show,
            title = stringResource(R.string.wallet_buy_blind_box),
            "",
            rightString = stringResource(R.string.wallet_confirm),
            hasX = true,
            canRightClick = canRightClick,
            rightClick = {
                show.value = false
                navController.openResult(oderId.value)
            },
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Spacer(modifier = Modifier.height(33.dp))
                    if (canRightClick.value) {
                        PathImage(
                            data = R.mipmap.show_hezi_chenggong,
                            modifier = Modifier.size(273.dp, 218.dp)
                        )
                    } else {
                        ShowAnimation()
                    }
                    Spacer(modifier = Modifier.height(15.dp))
                    Text(
                        text = stringResource(
                            if (canRightClick.value) {
                                R.string.wallet_blockchain_minting_success
                            } else {
                                R.string.wallet_blockchain_minting_ing
                            }
                        ),
                        style = STYLE_14_900
                    )
                    Spacer(modifier = Modifier.height(15.dp))
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(Color(0xFF626A77))
                    )
                }
            }
        )
    } else {
        BaseWalletDialog(
            show = show,
            title = stringResource(R.string.wallet_buy_blind_box),
            "",
            rightString = "",
            hasX = true,
            canRightClick = canRightClick,
            rightClick = {
                show.value = false
                navController.openResult(oderId.value)
            },
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Spacer(modifier = Modifier.height(33.dp))
                    // In this branch canRightClick is still false, so the bobbing box and the
                    // in-progress text show. When polling sets it true, the outer branch switches
                    // to the finished dialog.
                    if (canRightClick.value) {
                        PathImage(
                            data = R.mipmap.show_hezi_chenggong,
                            modifier = Modifier.size(273.dp, 218.dp)
                        )
                    } else {
                        ShowAnimation()
                    }
                    Spacer(modifier = Modifier.height(15.dp))
                    Text(
                        text = stringResource(
                            if (canRightClick.value) {
                                R.string.wallet_blockchain_minting_success
                            } else {
                                R.string.wallet_blockchain_minting_ing
                            }
                        ),
                        style = STYLE_14_900
                    )
                    Spacer(modifier = Modifier.height(15.dp))
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(Color(0xFF626A77))
                    )
                }
            }
        )
    }
}

/**
 * Box image that bobs up and down above a shadow, whose width grows as the box sinks toward it.
 */
@Composable
internal fun ShowAnimation() {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val infiniteTransition = rememberInfiniteTransition()
        // Runs from 0 to 1 over 1500 ms and back again, linearly, for as long as this composable
        // stays on screen.
        val offset by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(1500, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            )
        )
        PathImage(
            data = R.mipmap.box_ui,
            modifier = Modifier
                .size(160.dp, 184.dp)
                .offset {
                    // Moves the box down by up to 10dp converted to pixels, rounded by adding 0.5
                    // before truncating. At offset 1 and density 2.75, that is 27.5 + 0.5 = 28 px.
                    IntOffset(
                        x = 0,
                        y = (offset * 10 * LocalApplication.current.resources.displayMetrics.density + 0.5f).toInt(),
                    )
                }
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The shadow widens from 101dp to 131dp as the box sinks, for example 116dp at offset 0.5.
        PathImage(
            data = R.mipmap.shop_hezi_yinying,
            modifier = Modifier.size(
                (101 + 30 * offset).dp,
                40.dp
            )
        )
    }
}
