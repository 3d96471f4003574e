/*
 * Builds a Compose send-token screen that shows the chosen asset's balance, collects an amount and
 * an address, checks them, and then asks for a password before transferring. The amount and
 * address states live in SendCurrency, so both the list items and the confirm logic read the same
 * values. The transfer runs in two steps through WalletViewModel: transferApply first, then
 * transferConfirm with the returned applyId and the password voucher. A shared loadState drives
 * the LoadingStateDetails overlay. Top renders a balance card and, for some assets, also a
 * cumulative total that it fetches once.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.Constant
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.PathRoundedImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_12_500_FF626A77
import com.sylero.wallet.theme.STYLE_24_500_FFFFFFFF
import com.sylero.wallet.ui.compose.account.VerifyPasswordDialog
import com.sylero.wallet.ui.compose.common.BottomButton
import com.sylero.wallet.ui.compose.common.LoadingStateDetails
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.WalletViewModel
import com.sylero.wallet.viewmodel.getLocalViewMode
import kotlinx.coroutines.launch
import java.math.BigDecimal

@Composable
fun SendCurrency(navController: NavController, assetType: String){
    val viewMode = getLocalViewMode()
    // The balance is read from the shared view model's assetTypeMap with "0" passed to
    // toEmptyString as the fallback. Wrapping it in derivedStateOf means it is recomputed when the
    // snapshot state it reads changes, so the balance check further down uses the current amount.
    val number by remember { derivedStateOf { viewMode.assetTypeMap[assetType]?.amount.toEmptyString("0")  } }

    Column(modifier = Modifier
        .fillMaxSize()
        .background(Color(0xFF282A32)),verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start){
        // These two states are hoisted above the list so the input items and the confirm and
        // enable logic share one copy.
        val inputAddress = remember {
            mutableStateOf("")
        }
        val inputNumber = remember {
            mutableStateOf("")
        }

        Spacer(modifier = Modifier.statusBarsHeight())
        Title(left = {
            var lastClickTime by remember { mutableStateOf(0L) }
            PathImage(data = R.drawable.ic_wallet_back, modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    // ignore repeated taps within 800 ms
                    val currentTime = System.currentTimeMillis()
                    // lastClickTime starts at 0, so the first tap always passes this check.
                    if (currentTime - lastClickTime >= VIEW_CLICK_INTERVAL_TIME) {
                        lastClickTime = currentTime
                        navController.navigateUp()
                    }
                })
        })

        Text(text = stringResource(id = R.string.wallet_send_token), modifier = Modifier.padding(
            horizontal = 15.dp
        ),style = TextStyle(
            fontSize = 28.sp,
            fontWeight = FontWeight.Black,
            color = Color.White
        ))
        Spacer(modifier = Modifier.height(8.dp))


        // weight(1f) gives the list whatever height is left in the Column, which keeps the
        // BottomButton declared below it pinned to the bottom.
        LazyColumn(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)) {
            item {
                // Each helper returns something that is invoked with this item's LazyItemScope
                // receiver.
                SendCurrencyTopItem(assetType)(this)
            }

            item {
                NumberInputItem(inputNumber, assetType)(this)
            }


            item {
                AddressFieldItem(inputAddress)(this)
            }


        }

        // The overlay, transferApply and transferConfirm all use this one state, so the view
        // model's updates show up in the overlay.
        val loadState = remember{ mutableStateOf<LoadState>(LoadState.Empty)}
        val walletViewModel = viewModel<WalletViewModel>()
        LoadingStateDetails(loadState = loadState,
            title = stringResource(R.string.wallet_order_status),
            loadingHintString = stringResource(R.string.wallet_order_processed),
            errorHintString = stringResource(R.string.wallet_failed_send),
            successfulHintString = stringResource(R.string.wallet_sent_successfully),
            successfulHintStringAdd = "") {
            // The overlay is reset to Empty on every callback, and the screen closes only when the
            // callback reports true.
            loadState.value = LoadState.Empty
            if (it){
                navController.navigateUp()
            }
        }

        val scope = rememberCoroutineScope()

        val canClick = remember {
            mutableStateOf(true)
        }

        // This effect reruns whenever either input changes. For example, address "abc" with amount
        // "0" gives false, and with amount "0.5" gives true.
        LaunchedEffect(key1 = inputAddress.value, key2 = inputNumber.value){
            canClick.value = inputAddress.value.isNotEmpty() && inputNumber.value.toBigDecimalKt() > BigDecimal(0)
        }


        val showVerifyPasswordDialog = remember{mutableStateOf(false)}
        val voucher = remember{mutableStateOf("")}
        // The dialog writes the password voucher into voucher. Its callback does nothing when
        // voucher is still empty.
        VerifyPasswordDialog(show = showVerifyPasswordDialog, voucher){
            if (voucher.value.isNotEmpty()) {
                walletViewModel.transferApply(
                    inputNumber.value,
                    inputAddress.value,
                    assetType,
                    loadState
                ) {
                    // transferConfirm is started only from transferApply's result callback,
                    // because it needs the applyId that callback delivers.
                    scope.launch {
                        walletViewModel.transferConfirm(
                            it.applyId,
                            voucher.value,
                            loadState
                        ) {}
                    }
                }
            }
        }

        BottomButton(canClick = canClick, text = stringResource(id = R.string.wallet_confirm)) {
         // The checks run in order: balance first, then the 0.1 minimum, and the dialog opens only
         // if both pass. With a balance of "5", an input of "6" shows the balance toast, "0.05"
         // shows the minimum toast, and "1" opens the dialog.
         if (inputNumber.value.toBigDecimalKt() > number.toBigDecimalKt()){
             ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_Insufficient_balance))
         }else if(inputNumber.value.toBigDecimalKt() < BigDecimal("0.1")){
             ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_precautions_send_token_error,assetType))
         }else{
             showVerifyPasswordDialog.value = true
         }

        }
    }
}

/**
 * Draws a bordered card with the asset logo and its formatted balance. When
 * Constant.isBToken(assetType) is true, it adds a divider and a row showing the cumulative total
 * that userAllMint returns.
 */
@Composable
internal fun Top(assetType: String) {
    Column(
        modifier = Modifier
            .padding(horizontal = 15.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0xFF2A2D33))
            .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(modifier = Modifier.padding(15.dp)) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(0xFF1A1C21))
                    .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp))
                    .height(130.dp)
            ) {


                // The inner Column is fixed at 130.dp. This row's weight(1f) fills the full height
                // when there is no extra row, and 130 − 1 − 40 = 89.dp when the divider and the
                // 40.dp row are shown.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth().weight(1f)
                ) {

                    PathRoundedImage(
                        data = AssetType.getAssetTypeBean(assetType).logo,
                        modifier = Modifier.size(28.dp)
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    // This reads the same assetTypeMap as SendCurrency, formats the amount for the
                    // asset type and appends the asset code.
                    Text(
                        text = "${
                            getLocalViewMode().assetTypeMap[assetType]?.amount.toFormatWalletByAssetType(
                                assetType
                            )
                        } ${assetType}", style = STYLE_24_500_FFFFFFFF
                    )
                }

                if (Constant.isBToken(assetType)) {
                    val walletViewModel = viewModel<WalletViewModel>()
                    val allMint = remember {
                        mutableStateOf("")
                    }
                    // The Unit key runs the request once when this branch enters composition, and
                    // the callback stores the result in allMint.
                    LaunchedEffect(key1 = Unit) {
                        walletViewModel.userAllMint {
                            allMint.value = it
                        }
                    }

                    Spacer(modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(Color(0xFF626A77)))

                    Row(modifier = Modifier
                        .height(40.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically){

                        // The label takes AssetType.BToken.showName as its argument, and the
                        // fetched total goes through toEmptyString with "0" as the fallback
                        // argument.
                        Text(text = stringResource(id = R.string.wallet_cumulative_revenue_typt,AssetType.BToken.showName) + ":  ${allMint.value.toEmptyString("0")}", modifier = Modifier.weight(1f), style = STYLE_12_500_FF626A77)
                    }
                }
            }

            Spacer(modifier = Modifier.height(17.dp))
        }
    }
}
