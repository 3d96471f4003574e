/*
 * Builds a Compose withdraw screen where the user picks an amount and a destination address for
 * one asset, confirms, and after password verification sends the transfer. The flow spans two
 * navigations. On confirm, the typed values are stored in the shared LocalViewMode map and the app
 * navigates to verifyPassword. When this screen is shown again with a "tag" parameter, an effect
 * restores the values from that map. If verification succeeded, it sends the transfer: directly
 * for BNB, or through a per-token withdraw function launched in the WalletViewModel scope. The gas
 * price that the check and the transfer read from the same map is written by loadGasPrice through
 * WithdrawGasRow.
 */
package com.sylero.wallet.ui.compose.wallet

import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.ui.compose.common.params

import com.sylero.wallet.theme.STYLE_12_500_FFFFFFFF
import com.sylero.wallet.theme.STYLE_16_500
import com.sylero.wallet.core.compose.PathRoundedImage
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.NetworkingRouter
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.core.web3j.Web3jUtils
import com.sylero.wallet.core.web3j.toShowGasOriginalPrice
import com.sylero.wallet.core.web3j.toShowGasPrice
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.ui.compose.common.BottomButton
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.ui.compose.home.verifyPassword
import com.sylero.wallet.viewmodel.getLocalViewMode
import com.sylero.wallet.viewmodel.LocalViewMode
import com.sylero.wallet.viewmodel.WalletViewModel
import java.math.BigDecimal
import kotlinx.coroutines.launch
import org.web3j.crypto.WalletUtils

@Composable
fun WithdrawCurrencyUI(
    navController: NavController,
    assetType: String,
    number: String
) {
    // assetTypeState and numberState start from the navigation arguments but are overwritten from
    // the map when returning from password verification, so the transfer branch uses the restored
    // asset type.
    val assetTypeState = remember {
        mutableStateOf(assetType)
    }
    val numberState = remember {
        mutableStateOf(number)
    }
    val localViewMode: LocalViewMode = getLocalViewMode()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color(0xFF282A32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Declared inside the Column so that the list items and the restore effect below share the
        // same two state holders.
        val inputAddress = remember {
            mutableStateOf("")
        }
        val inputNumber = remember {
            mutableStateOf("")
        }
        Spacer(Modifier.statusBarsHeight())
        Title(left = {
            val lastClickTime = remember { mutableStateOf(0L) }
            PathImage(
                data = R.drawable.ic_wallet_back,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // Ignore repeated taps within 800 ms
                        val now = System.currentTimeMillis()
                        // lastClickTime starts at 0, so the first tap always navigates back; it is
                        // remembered inside the Title slot, so the timing survives recomposition.
                        if (now - lastClickTime.value >= VIEW_CLICK_INTERVAL_TIME) {
                            lastClickTime.value = now
                            navController.popBackStack()
                        }
                    }
            )
        })
        Text(
            text = stringResource(id = R.string.wallet_withdraw_coins),
            modifier = Modifier.padding(horizontal = 15.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Black
            )
        )
        Spacer(Modifier.height(8.dp))
        LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
            item {
                // The rows are given the original assetType argument, not assetTypeState, so they
                // keep showing the asset the screen was opened with.
                WithdrawAssetTypeRow(localViewMode, assetType)
            }

            item {
                // NumberInputItem returns a function, which is then applied to the current item
                // scope through (this).
                NumberInputItem(inputNumber, assetType)(this)
            }

            item {
                WithdrawGasRow(localViewMode, assetType)
            }

            item {
                AddressFieldItem(inputAddress)(this)
            }
        }
        // Reading the back stack entry as state makes this composable recompose when the entry or
        // its params change, which drives the restore effect below.
        val navBackStackEntry = navController.currentBackStackEntryAsState().value
        val walletViewModel : WalletViewModel = viewModel()
        // One loading state is shared by LoadingState, the BNB transfer call and all three token
        // withdraw functions; the err callback passed to LoadingState does nothing.
        val withdrawLoadingState = remember {
            mutableStateOf<LoadState>(LoadState.Empty)
        }
        LoadingState(withdrawLoadingState, err = {})
        // The network is read on every composition and passed to every transfer path, so all
        // withdrawals use the currently selected network.
        val network = (getLocalViewMode().networkingRouter.value as NetworkingRouter).network
        // Keyed on a boolean, so the effect restarts whenever the presence of "tag" flips, for
        // example from false to true when returning from password verification.
        LaunchedEffect(navBackStackEntry?.params?.containsKey("tag") == true) {
            navBackStackEntry?.run {
                if (this@run.params?.containsKey("tag") == true) {
                    assetTypeState.value = "${localViewMode.map["assetType"]}"
                    inputNumber.value = "${localViewMode.map["inputNumber"]}"
                    inputAddress.value = "${localViewMode.map["inputAddress"]}"
                    numberState.value = "${localViewMode.map["number"]}"
                    // A missing key, or null params, yields false, so the transfer runs only when
                    // VerifyPassword is stored as true.
                    val result = this@run.params?.getBoolean("VerifyPassword", false) ?: false
                    // The tag must equal "tag", the same string that the confirm button passes to
                    // verifyPassword.
                    if (this@run.params?.getString("tag", "") == "tag" && result) {
                        withdrawLoadingState.value = LoadState.Loading()
                        inputAddress.value = "${localViewMode.map["inputAddress"]}"
                        val gas = "${localViewMode.map["gasPrice"]}"
                        if (assetTypeState.value == AssetType.BNB.assetType) {
                            // The fee is taken from the entered amount. For example, an input of
                            // "1.5" with a converted gas price of 0.01 sends 1.49. This call runs
                            // inside the LaunchedEffect coroutine and returns the transaction hash
                            // as r.
                            val r = Web3jUtils.get(network).transfer(
                                inputAddress.value,
                                BigDecimal(inputNumber.value).subtract(
                                    gas.toBigDecimalKt().toShowGasOriginalPrice()
                                ),
                                withdrawLoadingState
                            )
                            // A null or empty hash is treated as failure; otherwise the hash, gas
                            // price, amount and asset type are passed on to the completion screen.
                            if (r.isNullOrEmpty()) {
                                withdrawLoadingState.value = LoadState.Err()
                            } else {
                                withdrawLoadingState.value = LoadState.Success()
                                navController.withdrawalCompleted(0,
                                    hash = r,
                                    gasPrice = gas,
                                    value = inputNumber.value,
                                    assetType = assetTypeState.value
                                )
                            }
                        } else {
                            // Token withdrawals run in viewModelScope, which is tied to the
                            // ViewModel rather than this effect, so they are not cancelled when
                            // the effect restarts. Each one receives the state holders and
                            // navController directly.
                            if (assetTypeState.value == AssetType.AToken.assetType) {
                                withdrawLoadingState.value = LoadState.Loading()
                                walletViewModel.viewModelScope.launch {
                                    withdrawAToken(
                                        network,
                                        assetTypeState,
                                        inputAddress,
                                        inputNumber,
                                        gas,
                                        withdrawLoadingState,
                                        navController
                                    )
                                }
                            } else {
                                if (assetTypeState.value == AssetType.BToken.assetType) {
                                    withdrawLoadingState.value = LoadState.Loading()
                                    walletViewModel.viewModelScope.launch {
                                        withdrawBToken(
                                            network,
                                            assetTypeState,
                                            inputAddress,
                                            inputNumber,
                                            gas,
                                            withdrawLoadingState,
                                            navController
                                        )
                                    }
                                } else {
                                    if (assetTypeState.value == AssetType.BLIND.assetType) {
                                        withdrawLoadingState.value = LoadState.Loading()
                                        walletViewModel.viewModelScope.launch {
                                            withdrawBlind(
                                                network,
                                                assetTypeState,
                                                inputAddress,
                                                inputNumber,
                                                gas,
                                                withdrawLoadingState,
                                                navController
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        // Clearing params makes the next evaluation of the effect key read false,
                        // so a later return from verification can flip it back to true instead of
                        // finding it already true.
                        this@run.params?.clear()
                    }
                }
            }
        }

        val canClick = remember {
            mutableStateOf(true)
        }
        // Keyed on the address validity and the amount text, so canClick is recomputed only when
        // one of them changes.
        LaunchedEffect(WalletUtils.isValidAddress(inputAddress.value), inputNumber.value){
            // The button is enabled only for an address that web3j accepts and an amount above
            // zero. Empty or unparsable text goes through toBigDecimalKt before the comparison.
            canClick.value = WalletUtils.isValidAddress(inputAddress.value) && inputNumber.value.toBigDecimalKt() > BigDecimal(0)
        }
        BottomButton(
            canClick = canClick,
            text = stringResource(id = R.string.wallet_confirm),
            onClick = {
                if (assetTypeState.value == AssetType.BNB.assetType) {
                    // For BNB, the gas price from the map is converted with toShowGasPrice and
                    // subtracted from the amount. For example, an input of 0.5 with a converted
                    // fee of 0.6 gives -0.1, which shows the warning and stops the click.
                    if (BigDecimal(inputNumber.value).subtract(
                            localViewMode.map["gasPrice"]?.toString().toBigDecimalKt()
                                .toShowGasPrice().toBigDecimalKt()
                        ) < BigDecimal(0)
                    ) {
                        ToastUtils.showToast(
                            LocalApplication.current.getString(R.string.wallet_proper_withdraw_mnemonics_warn)
                        )
                        return@BottomButton
                    }
                }
                if (inputNumber.value.toBigDecimalKt() > number.toBigDecimalKt()) {
                    ToastUtils.showToast(
                        LocalApplication.current.getString(
                            R.string.wallet_Insufficient_balance
                        )
                    )
                } else {
                    // These four values are restored by the effect above after password
                    // verification; gasPrice is not written here because loadGasPrice already
                    // keeps it in the map.
                    localViewMode.map["assetType"] = assetTypeState.value
                    localViewMode.map["inputAddress"] = inputAddress.value
                    localViewMode.map["number"] = numberState.value
                    localViewMode.map["inputNumber"] = inputNumber.value
                    navController.verifyPassword("tag")
                }
            }
        )
    }
}

/** The asset being withdrawn: its logo and name. */
@Composable
private fun WithdrawAssetTypeRow(localViewMode: LocalViewMode, assetType: String) {
    Row(Modifier.padding(horizontal = 20.dp).height(40.dp), verticalAlignment = Alignment.CenterVertically) {
        // The logo comes from the bean that AssetType.getAssetTypeBean returns for the asset name;
        // the name itself is shown as the label.
        PathRoundedImage(AssetType.getAssetTypeBean(assetType).logo, modifier = Modifier.size(28.dp))
        Spacer(Modifier.width(8.dp))
        Text(text = assetType, style = STYLE_16_500)
    }
}

/** The network fee; loadGasPrice keeps the raw gas price in map["gasPrice"] for the BNB check and the transfer. */
@Composable
private fun WithdrawGasRow(localViewMode: LocalViewMode, assetType: String) {
    // The fee text shows "-" until loadGasPrice sets this value.
    val ethGasPrice = remember { mutableStateOf<String?>(null) }
    val loadState = remember { mutableStateOf<LoadState>(LoadState.Empty) }
    // The Unit key makes the gas price load once each time the row enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { loadGasPrice(ethGasPrice, localViewMode, loadState, assetType) }
    // The fee is always labelled with the BNB display name, whatever asset is being withdrawn.
    Text(
        text = "${stringResource(id = R.string.wallet_handling_fee)}:${ethGasPrice.value ?: "-"}  ${AssetType.BNB.showName}",
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
        style = STYLE_12_500_FFFFFFFF
    )
}
