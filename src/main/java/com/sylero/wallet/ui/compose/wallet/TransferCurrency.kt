/*
 * Builds the transfer screen for one asset: the user types an amount, sees their available
 * balance, and confirms after a fee is fetched. TransferCurrency keeps the amount, balance, fee
 * and dialog flag in remembered MutableState objects and hands the same instances to ShowTop,
 * NumericKeypad and ConfirmTransfer, so an edit in one shows in the others. The amount starts as
 * the string "0", and the bottom button is enabled only while it parses above zero. On press, the
 * amount is checked against the balance, and the fee is fetched either through withdrawFee or from
 * the chain's gas price. Only after a fee arrives is confirmTransfer set to true, and a shared
 * LoadState reports progress to LoadingState.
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
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.NetworkingRouter
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.AutoSizeText
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.getScaleByAssetType
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.core.web3j.Web3jUtils
import com.sylero.wallet.core.web3j.toShowGasPrice
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_12_500_FF626A77
import com.sylero.wallet.theme.STYLE_14_700_FFFFFFFF
import com.sylero.wallet.ui.compose.common.BottomButton
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.common.NumericKeypad
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.WalletViewModel
import com.sylero.wallet.viewmodel.getLocalViewMode
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.launch

/**
 * Screen entry point. isSylero picks the fee source, and the other branch needs
 * vm.networkingRouter to hold a NetworkingRouter.
 */
@Composable
fun TransferCurrency(navController: NavController, assetTypeString: String, balanceString: String, isSylero: Boolean) {
    val vm = getLocalViewMode()
    // remember has no key, so only the first assetTypeString is stored; a later call with a
    // different string keeps the old value.
    val i_assetType = remember { mutableStateOf(assetTypeString) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32)),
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
                        .size(24.dp).clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            // 800毫秒内的重复点击被忽略
                            val currentTime = System.currentTimeMillis()
                            // lastClickTime starts at 0, so the first tap always passes. It
                            // changes only on accepted taps, so ignored taps do not push the
                            // window forward.
                            if (currentTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                navController.navigateUp()
                                lastClickTime = currentTime
                            }
                        })
            },
        )
        Text(
            text = stringResource(id = R.string.wallet_transfer),
            modifier = Modifier.padding(horizontal = 15.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Black
            )
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The amount stays a string so the keypad can hold partial input; it starts at "0".
        val transferNumMutableState = remember {
            mutableStateOf("0")
        }
        // The balance is seeded once from balanceString and shared by reference with ShowTop,
        // NumericKeypad and ConfirmTransfer.
        val ban = remember {
            mutableStateOf(balanceString)
        }
        // weight(1f) gives the scrolling list the leftover height, so the later children of the
        // Column keep their place below it.
        LazyColumn(modifier = Modifier.weight(1.0f)) {
            item {
                ShowTop(
                    transferNumMutableState,
                    i_assetType.value, balance = ban
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
            item {
                // isInt is true only when the asset type equals AssetType.BLIND's string; the
                // keypad gets the balance's current value, not its state.
                NumericKeypad(
                    modifier = Modifier.fillMaxWidth(),
                    transferNum = transferNumMutableState,
                    ban.value,
                    isInt = i_assetType.value == AssetType.BLIND.assetType
                )
            }
        }

        // This flag is passed to ConfirmTransfer as showDialog and is set to true only after a fee
        // has been stored.
        val confirmTransfer = remember {
            mutableStateOf(false)
        }
        // The fee text passed to ConfirmTransfer. The Sylero path fills it from the withdrawFee
        // callback, and the other path formats it from the gas price.
        val feeValue = remember {
            mutableStateOf("0")
        }
        // The raw gas price stays null until the non-Sylero path sets it, and a failed lookup
        // leaves it null.
        val feeBigD = remember {
            mutableStateOf<BigDecimal?>(null)
        }
        val confirmTransferFees = remember {
            mutableStateOf("0")
        }
        ConfirmTransfer(
            showDialog = confirmTransfer,
            navController = navController,
            fee = feeValue,
            feeBigDecimal = feeBigD,
            assetTypeString = i_assetType.value,
            tokenIdString = confirmTransferFees,
            isSyleroBoolen = isSylero,
            transferNum = transferNumMutableState,
            balance = ban
        )
        // This WalletViewModel supplies withdrawFee and the coroutine scope, while vm from
        // getLocalViewMode supplies the network router and the shared map.
        val viewModel: WalletViewModel = viewModel()
        val state = remember {
            mutableStateOf<LoadState>(LoadState.Empty)
        }
        LoadingState(state) { }
        val canTransfer = remember {
            mutableStateOf(false)
        }
        // This is recomputed on every recomposition. For example, "0.5" enables the button, while
        // "0", "" or a string that does not parse gives 0.0 and disables it.
        canTransfer.value = (transferNumMutableState.value.toDoubleOrNull() ?: 0.0) > 0.0
        BottomButton(
            canClick = canTransfer,
            text = stringResource(id = R.string.wallet_transfer)
        ) {
            // compareTo ignores scale, so an amount of "1.50" against a balance of "1.5" counts as
            // equal and goes on. An amount of 2 against 1.5 shows the toast and stops.
            if ((transferNumMutableState.value.toBigDecimalKt())
                    .compareTo(ban.value.toBigDecimalKt()) > 0
            ) {
                ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_Insufficient_balance))
                return@BottomButton
            }
            // Sylero transfers take their fee from withdrawFee, and the dialog opens only in its
            // callback. The other branch queries the chain's gas price.
            if (isSylero) {
                // withdrawFee receives state so it can report loading itself, and the callback
                // stores the fee before setting the flag.
                viewModel.withdrawFee(i_assetType.value, state) {
                    feeValue.value = it
                    confirmTransfer.value = true
                }
            } else {
                // Loading is set before the coroutine starts, so LoadingState sees it before the
                // network call.
                state.value = LoadState.Loading()
                viewModel.viewModelScope.launch {
                    // The as cast throws ClassCastException if the router value is not a
                    // NetworkingRouter.
                    val network = (vm.networkingRouter.value as NetworkingRouter).network
                    val web3jUtils = Web3jUtils.get(network)
                    // gasPrice also receives state; a null result leads to Err below and leaves
                    // the dialog closed.
                    val obj = web3jUtils.gasPrice(state)
                    feeBigD.value = obj
                    if (obj != null) {
                        // The raw price is kept as text under "gasPrice" in the shared view-model
                        // map.
                        vm.map["gasPrice"] = obj.toString()
                        // The shown fee is derived from the gas price and the gas limit of this
                        // asset type, wrapped in a BigDecimal.
                        feeValue.value = obj.toShowGasPrice(
                            BigDecimal(AssetType.getAssetTypeBean(i_assetType.value).gasLimit)
                        )
                        confirmTransfer.value = true
                        // Success is set only after the dialog flag, and only on this branch.
                        state.value = LoadState.Success()
                    } else {
                        state.value = LoadState.Err()
                    }
                }

            }
        }
    }
}

/**
 * Draws the amount card: the current amount with the asset name, the formatted available balance,
 * and a "100%" button. The button writes the whole balance into the shared amount state, floored
 * to the asset's scale.
 */
@Composable
private fun ShowTop(
    transferNum: MutableState<String>,
    assetType: String,
    balance: MutableState<String>
) {
    val vm = getLocalViewMode()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0xFF3C404A))
            .border(
                width = 1.dp,
                color = Color(0xFF626A77),
                shape = RoundedCornerShape(16.dp)
            )
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .padding(top = 15.dp, bottom = 8.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF1A1C21))
                .border(
                    width = 1.dp,
                    color = Color(0xFF626A77),
                    shape = RoundedCornerShape(16.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier
                    .height(90.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Long amounts are kept to one line and a width of at most 230dp by AutoSizeText.
                AutoSizeText(
                    text = transferNum.value,
                    modifier = Modifier
                        .sizeIn(maxWidth = 230.dp),
                    maxLines = 1,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Black
                    )
                )
                Spacer(modifier = Modifier.width(10.dp))
                Text(
                    text = assetType, style = TextStyle(
                        color = Color(0xFFF0B90B),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            }
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(Color(0xFF626A77))
            )
            Row(
                modifier = Modifier
                    .height(40.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The balance is formatted for the asset type and followed by the asset name.
                Text(
                    text = stringResource(id = R.string.wallet_avaliable_balance) + ": " + ((balance.value).toFormatWalletByAssetType(
                        assetType
                    )) + " " + assetType,
                    modifier = Modifier.weight(1.0f),
                    style = STYLE_12_500_FF626A77
                )
                val onSetMax = STYLE_14_700_FFFFFFFF.copy(color = Color(0xFF36B07D))
                var lastClickTime by remember { mutableStateOf(0L) } // 上次点击时间
                Text(text = "100%", modifier = Modifier.clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    val currentTime = System.currentTimeMillis()
                    val timeDiff = currentTime - VIEW_CLICK_INTERVAL_TIME // 计算时间差（毫秒）
                    if (timeDiff >= lastClickTime) { // 如果距上次点击已过800毫秒，则处理点击事件并更新上次点击时间(防止快速点击)
                        // FLOOR never rounds up past the balance. If the scale were 4,
                        // "12.3456789" becomes "12.3456". If it were 2, "10.000" becomes 10.00,
                        // and stripTrailingZeros gives 1E+1, which toPlainString turns back into
                        // "10".
                        transferNum.value =
                            balance.value.toBigDecimalKt()
                                .setScale(getScaleByAssetType(assetType), RoundingMode.FLOOR)
                                .stripTrailingZeros()
                                .toPlainString()
                        lastClickTime = currentTime // 更新上次点击时间
                    }
                }, style = onSetMax)
            }
        }
    }
}
