/*
 * Shows a transfer-confirmation dialog, sends the confirmed transfer after a password check, and
 * then shows a spinner dialog while the order status is polled. ConfirmTransfer displays the
 * amount or skin, the transfer direction, the fee and the balance. On confirm it stores every
 * value in the shared view-mode map and navigates to password verification with the tag "tag".
 * When the back stack entry later carries that tag, its LaunchedEffect reads the values back from
 * the map and calls either withdraw or address on WalletViewModel. ShowIngDialog is driven by the
 * showIng and oderId states handed to ConfirmTransferLauncher, and polls through ShopViewModel
 * while it is open.
 */
package com.sylero.wallet.ui.compose.wallet

import com.sylero.wallet.ui.compose.common.params

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState

import com.sylero.wallet.Constant
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.kt.toFormatWallet
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import com.sylero.wallet.core.utils.LogUtils
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_14_500_FF828C96
import com.sylero.wallet.theme.STYLE_14_900
import com.sylero.wallet.theme.STYLE_15_500_FF828C96
import com.sylero.wallet.theme.STYLE_16_900
import com.sylero.wallet.theme.STYLE_24_500_FFFFFFFF
import com.sylero.wallet.ui.compose.common.BaseWalletDialog
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.home.verifyPassword
import com.sylero.wallet.viewmodel.ShopViewModel
import com.sylero.wallet.viewmodel.WalletViewModel
import com.sylero.wallet.viewmodel.getLocalViewMode

import java.math.BigDecimal

import kotlinx.coroutines.launch

/**
 * The dialog is open while showDialog is true. Callers own fee, feeBigDecimal, tokenIdString,
 * picUrlString, transferNum and balance, because the restore step writes back into these states
 * after password verification. A non-empty picUrlString marks a skin transfer; an empty one marks
 * a currency transfer.
 */
@Composable
fun ConfirmTransfer(
    showDialog: MutableState<Boolean>,
    navController: NavController,
    fee: MutableState<String>,
    feeBigDecimal: MutableState<BigDecimal?>,
    assetTypeString: String,
    tokenIdString: MutableState<String>,
    picUrlString: MutableState<String> = remember {
        mutableStateOf("")
    },
    isSyleroBoolen: Boolean,
    transferNum: MutableState<String> = mutableStateOf("0"),
    balance: MutableState<String>
) {

    // Opens the processing dialog below; its value and oderId are handed to
    // ConfirmTransferLauncher with the withdraw request.
    val showIng = remember {
        mutableStateOf(false)
    }
    val oderId = remember {
        mutableStateOf("")
    }

    // These are remembered copies without a key, so a changed assetTypeString or isSyleroBoolen
    // argument is ignored after the first composition; only the restore step overwrites them.
    val assetType = remember { mutableStateOf(assetTypeString) }

    val isSyleroState = remember { mutableStateOf(isSyleroBoolen) }
    // This is composed on every pass but draws only while showIng is true. A non-empty picture URL
    // selects the skin variant for polling.
    ShowIngDialog(showIng, oderId, navController, picUrlString.value.length > 0);
    // Fails with IllegalStateException and this message when no owner is provided, for example in
    // a preview without a navigation host.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Scoped to the same owner, so the withdraw and address calls reach the instance shared with
    // other screens under that owner.
    val walletViewModel: WalletViewModel = viewModel(viewModelStoreOwner)
    // Starts as Empty and is passed to withdraw and address so LoadingState can reflect the
    // request; the loading slot draws nothing extra.
    val loadState: MutableState<LoadState> = remember {
        mutableStateOf(LoadState.Empty)
    }
    LoadingState(loadState = loadState, loading = {})

    // Read as state, so returning from the password screen recomposes this dialog and can change
    // the LaunchedEffect key below.
    val backStackEntry = navController.currentBackStackEntryAsState().value
    // Its map carries the values written by rightClick across the navigation to password
    // verification, since this dialog's remembered state may not survive that trip.
    val viewMode = getLocalViewMode()
    // Resumes the transfer with the saved values once password verification has returned
    LaunchedEffect(
        (null != backStackEntry && backStackEntry.params?.containsKey("tag") == true)
    ) {
        backStackEntry?.params?.let {
            if (it.containsKey("tag")) {
                // This matches only the tag passed to verifyPassword("tag") in rightClick, so
                // results meant for other callers are ignored.
                if (it.getString("tag", "") == "tag") {
                    val verifyPassword = it.getBoolean("VerifyPassword", false)
                    val v = it.getString("voucher", "")
                    // Each value is read back through a string template, so a key absent from the
                    // map becomes the text "null". For example, a missing isSylero becomes
                    // "null".toBoolean(), which is false.
                    assetType.value = "${viewMode.map["assetType"]}"
                    fee.value = "${viewMode.map["fee"]}"
                    isSyleroState.value = "${viewMode.map["isSylero"]}".toBoolean()
                    transferNum.value = "${viewMode.map["transferNum"]}"
                    picUrlString.value = "${viewMode.map["picUrl"]}"
                    tokenIdString.value = "${viewMode.map["tokenId"]}"
                    balance.value = "${viewMode.map["balance"]}"
                    feeBigDecimal.value=BigDecimal("${viewMode.map["feeBigDecimal"]}")
                    // Clears the flag before acting, so a second run of this effect for the same
                    // entry reaches the check below with false and sends nothing again.
                    it.putBoolean("VerifyPassword", false)

                    // Values are restored whether or not the password was verified, but a request
                    // is sent only when it was.
                    if (verifyPassword) {
                        if (isSyleroState.value) {
                            // The request always carries assetType and fee. A skin transfer adds
                            // skinId with the token id, while a currency transfer adds amount; the
                            // two are never sent together.
                            val map =
                                hashMapOf("assetType" to assetType.value, "fee" to fee.value)
                            if (picUrlString.value.length > 0) {
                                map["skinId"] = tokenIdString.value
                            } else {
                                map["amount"] = transferNum.value
                            }
                            // Holds the voucher string returned with the password result.
                            map["v"] = v.toEmptyString()
                            // ConfirmTransferLauncher receives oderId and showIng, the states that
                            // open the processing dialog and feed it the order to poll.
                            walletViewModel.withdraw(
                                map, loadState, ConfirmTransferLauncher(
                                    walletViewModel, viewMode, oderId, showIng
                                )
                            )
                        } else {
                            // The non-Sylero path first asks for an address for the restored
                            // asset type. The transfer continues in addressResult with the
                            // restored amount, fee and token id.
                            walletViewModel.address(
                                assetType.value, loadState, ConfirmTransferWithdraw(
                                    walletViewModel,
                                    loadState,
                                    assetType,
                                    viewMode,
                                    transferNum,
                                    feeBigDecimal,
                                    navController,
                                    tokenIdString
                                )
                            )
                        }
                    }
                }
            }
        }

    }

    // The right button runs the confirm flow, and the dialog body shows the summary.
    BaseWalletDialog(
        show = showDialog,
        title = stringResource(id = R.string.wallet_transfer_details),
        rightString = stringResource(id = R.string.wallet_confirm),
        rightClick = {
            if (assetType.value == AssetType.BNB.assetType && transferNum.value.toBigDecimalKt() <= fee.value.toBigDecimalKt()
            ) {
                // Reached when a BNB amount does not exceed the fee. For example, a transferNum of
                // 0.001 with a fee of 0.001 gives 0.001 <= 0.001 and shows this warning; 0.002
                // against the same fee passes.
                ToastUtils.showToast(
                    LocalApplication.current.getString(R.string.wallet_proper_transfer_mnemonics_warn)
                )
                // Returning here leaves showDialog true and skips the steps below. Those steps
                // close the dialog, clear the map, store every value under the keys the
                // LaunchedEffect reads back, and navigate to password verification. A null
                // feeBigDecimal is stored through toEmptyString("0").
                return@BaseWalletDialog
            }
            showDialog.value = false
            viewMode.map.clear()
            viewMode.map["assetType"] = assetType.value
            viewMode.map["fee"] = fee.value
            viewMode.map["picUrl"] = picUrlString.value
            viewMode.map["isSylero"] = isSyleroState.value
            viewMode.map["transferNum"] = transferNum.value
            viewMode.map["balance"] = balance.value
            viewMode.map["tokenId"] = tokenIdString.value
            LogUtils.e(tokenIdString.value)
            viewMode.map["feeBigDecimal"] =feeBigDecimal.value?.toString().toEmptyString("0")
            navController.verifyPassword("tag")
        }
    ) {

        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(29.dp))
            // An empty picture URL means a currency transfer, shown as amount and asset text;
            // otherwise the skin image is shown.
            if (picUrlString.value.isEmpty()) {
                ConfirmCurrency(transferNum, assetType.value)
            } else {
                ConfirmSkin(picUrlString)
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The labels are string resources, so the row shows only the direction and no account
            // details.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The two labels swap with isSyleroState, so the row always reads source, arrow,
                // destination.
                Text(
                    text = stringResource(id = if (isSyleroState.value) R.string.wallet_app_name else R.string.wallet_app_wallet),
                    style = STYLE_15_500_FF828C96.copy(
                        color = Color(0xffffffff),
                        fontWeight = FontWeight.W900,
                        textAlign = TextAlign.End
                    )
                )
                Spacer(modifier = Modifier.width(8.dp))
                // An arrow between the source and destination labels, tinted with the same grey as
                // the secondary text.
                PathImage(
                    R.drawable.ic_jiantou_you,
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(Color(0xff828c96))
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(id = if (isSyleroState.value) R.string.wallet_app_wallet else R.string.wallet_app_name),
                    style = STYLE_15_500_FF828C96.copy(
                        color = Color(0xffffffff),
                        fontWeight = FontWeight.W900,
                        textAlign = TextAlign.End
                    )
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // A 1dp divider above the fee and balance row; another follows below it, so the pair
            // frames that row.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color = Color(0xff626a77)))
            // Two columns of equal weight split the 64dp row, with a 1dp vertical divider between
            // them.
            Row(
                Modifier.height(64.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A 10dp rounded square in green marks the fee column; the balance column
                        // uses red.
                        Spacer(
                            modifier = Modifier
                                .size(10.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(Color(0xff00ff85))
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = stringResource(id = R.string.wallet_handling_fee),
                            style = STYLE_14_500_FF828C96
                        )
                    }
                    Spacer(modifier = Modifier.height(5.dp))
                    // The fee is formatted with the BNB handling-fee setting and always labelled
                    // with the BNB name, whatever asset is being transferred.
                    Text(
                        text = fee.value.toBigDecimalKt().toFormatWallet(
                            Constant.Num.BNBHandlingFee
                        ) + " " + AssetType.BNB.showName,
                        style = STYLE_16_900
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(1.dp)
                        .background(color = Color(0xff626a77))
                )
                Column(
                    Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(
                            modifier = Modifier
                                .size(10.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(Color(0xffff2149))
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = stringResource(id = R.string.wallet_balance),
                            style = STYLE_14_500_FF828C96
                        )
                    }
                    Spacer(modifier = Modifier.height(5.dp))
                    // Unlike the fee, the balance is formatted and labelled by the asset type
                    // currently held in assetType, which the restore step may have replaced.
                    Text(
                        text = balance.value.toFormatWalletByAssetType(
                            assetType.value
                        ) + " " + Constant.ShowSKIN(assetType.value),
                        style = STYLE_16_900
                    )
                }
            }
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color = Color(0xff626a77)))
        }
    }
}


/**
 * A processing dialog that polls the order named by oderId while show is true, and fills its total
 * and balance rows from the asset type it tracks.
 */
@Composable
private fun ShowIngDialog(
    show: MutableState<Boolean>,
    oderId: MutableState<String>,
    navController: NavController,
    isSkin: Boolean = false
) {
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val shopViewModel: ShopViewModel = viewModel(viewModelStoreOwner)
    // Both start empty and are passed as states to pollIngWithdrawStatus; the total and balance
    // rows below read them.
    val total = remember {
        mutableStateOf("")
    }
    val assetType = remember {
        mutableStateOf("")
    }
    if (show.value) {
        // Because this effect sits inside the show check, it starts when show turns true and is
        // cancelled when show turns false. Reopening the dialog starts a new poll.
        LaunchedEffect(Unit) {
            // The child coroutine shares the effect's scope, so it is cancelled with the effect
            // when the dialog closes.
            launch {
                this@LaunchedEffect.pollIngWithdrawStatus(
                    shopViewModel,
                    oderId,
                    isSkin,
                    total,
                    assetType,
                    navController
                )
            }
        }
    }
    // Empty strings for both buttons; the dialog title marks it as a block confirmation.
    BaseWalletDialog(
        show = show,
        title = stringResource(id = R.string.wallet_block_confirmation),
        rightString = "",
        leftString = "",
        hasX = true
    ) {

        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(33.dp))
            val infiniteTransition = rememberInfiniteTransition()
            // Runs from 0 to 360 over 2000 ms with linear easing and restarts, so the icon makes
            // one full turn every 2 seconds at a steady speed.
            val curve = infiniteTransition.animateFloat(
                initialValue = 0.0f,
                targetValue = 360f,
                animationSpec = infiniteRepeatable(
                    tween(2000, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart
                )
            )
            PathImage(
                R.drawable.ic_load_ing, modifier = Modifier
                    .size(99.dp)
                    .rotate(curve.value)
            )
            Spacer(modifier = Modifier.height(15.dp))
            Text(
                text = stringResource(id = R.string.wallet_order_being_processe),
                style = STYLE_14_900
            )
            Spacer(modifier = Modifier.height(15.dp))
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color = Color(0xff626a77)))
            Row(
                Modifier.height(64.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(
                            modifier = Modifier
                                .size(10.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(Color(0xff00ff85))
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = stringResource(id = R.string.wallet_total),
                            style = STYLE_14_500_FF828C96
                        )
                    }
                    Spacer(modifier = Modifier.height(5.dp))
                    // Formatted and labelled by the tracked asset type; both states are empty
                    // until polling writes them.
                    Text(
                        text = total.value.toBigDecimalKt().toFormatWalletByAssetType(
                            assetType.value
                        ) + " " + Constant.ShowSKIN(assetType.value),
                        style = STYLE_16_900
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(1.dp)
                        .background(color = Color(0xff626a77))
                )
                Column(
                    Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(
                            modifier = Modifier
                                .size(10.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(Color(0xffff2149))
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = stringResource(id = R.string.wallet_balance),
                            style = STYLE_14_500_FF828C96
                        )
                    }
                    Spacer(modifier = Modifier.height(5.dp))
                    // The balance is looked up in the view-mode asset map by the tracked asset
                    // type. An asset with no entry passes a null amount to toBigDecimalKt.
                    Text(
                        text = getLocalViewMode().assetTypeMap[assetType.value]?.amount.toBigDecimalKt().toFormatWalletByAssetType(
                            assetType.value
                        ) + " " + Constant.ShowSKIN(assetType.value),
                        style = STYLE_16_900
                    )
                }
            }
        }
    }
}

/**
 * Draws the skin picture from its URL in a 100dp rounded card, the same frame ConfirmCurrency
 * uses, so both transfer kinds keep one layout.
 */
@Composable
private fun ConfirmSkin(picUrlString: MutableState<String>) {
    PathImage(
        data = picUrlString.value.toEmptyString(),
        drawableResId = R.mipmap.main_skin_add,
        modifier = Modifier
            .height(100.dp)
            .fillMaxWidth()
            .padding(horizontal = 40.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0xff282a32))
    )
}

/**
 * Shows the raw amount text and asset type string unformatted. For example, transferNum "1.5" is
 * followed by a space and the asset type value, unlike the formatted rows below it.
 */
@Composable
private fun ConfirmCurrency(
    transferNum: MutableState<String>,
    assetType: String
) {
    Box(
        Modifier
            .height(100.dp)
            .fillMaxWidth()
            .padding(horizontal = 40.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0xff282a32)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = transferNum.value + " " + assetType,
            style = STYLE_24_500_FFFFFFFF
        )
    }
}
