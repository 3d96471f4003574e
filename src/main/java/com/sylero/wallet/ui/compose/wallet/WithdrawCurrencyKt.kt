/*
 * Sends a token transfer from the signed-in user's address for one of three asset types, then
 * reports the outcome. Each function scales the typed amount by the asset's weiFactor and passes
 * it to transferToken with the recipient, the asset's contract address and the gas price. It then
 * branches on whether a transaction hash came back. A null hash sets an error state and shows a
 * failure toast. Otherwise the state becomes Success and navigation goes through
 * withdrawalCompleted with the hash, gas price, raw amount and asset name.
 */
package com.sylero.wallet.ui.compose.wallet

import com.sylero.wallet.bean.LocalUserBean
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.core.web3j.Web3Universal
import com.sylero.wallet.core.web3j.Web3jUtils
import com.sylero.wallet.net.core.LoadState
import java.math.BigDecimal

suspend fun withdrawAToken(
    networkingRouter: Web3Universal, assetTypeState: MutableState<String>,
    inputAddress: MutableState<String>, inputNumber: MutableState<String>,
    gasPrice: String, loadState: MutableState<LoadState>, navController: NavController
) {
    // The amount string is parsed exactly as typed, so an empty or non-numeric value makes the
    // BigDecimal constructor throw before any transfer call. An input of 2 is sent as 2 multiplied
    // by AToken's weiFactor.
    val txHash = Web3jUtils.get(networkingRouter).transferToken(
        LocalUserBean.getAddress(), inputAddress.value,
        BigDecimal(inputNumber.value).multiply(AssetType.AToken.unit.weiFactor),
        AssetType.AToken.contractAddress, gasPrice, loadState = loadState
    )
    // The load state is set here, after transferToken returns, so whatever that call wrote to
    // loadState is replaced by Err or Success.
    if (txHash == null) {
        loadState.value = LoadState.Err()
        ToastUtils.showToast(
            LocalApplication.current
                .getString(com.sylero.wallet.R.string.wallet_withdrawal_failed)
        )
    } else {
        loadState.value = LoadState.Success()
        // The unscaled input amount is passed on, not the value multiplied by weiFactor.
        navController.withdrawalCompleted(0, txHash.toString(),
            gasPrice, inputNumber.value, assetTypeState.value
        )
    }
}

suspend fun withdrawBToken(
    networkingRouter: Web3Universal, assetTypeState: MutableState<String>,
    inputAddress: MutableState<String>, inputNumber: MutableState<String>,
    gasPrice: String, loadState: MutableState<LoadState>, navController: NavController
) {
    // Same flow as withdrawAToken, but the amount is scaled by BToken's weiFactor and sent to
    // BToken's contract address.
    val txHash =
        Web3jUtils.get(networkingRouter).transferToken(
            LocalUserBean.getAddress(), inputAddress.value,
            BigDecimal(inputNumber.value).multiply(AssetType.BToken.unit.weiFactor),
            AssetType.BToken.contractAddress, gasPrice, loadState = loadState
        )
    if (txHash == null) {
        loadState.value = LoadState.Err()
        ToastUtils.showToast(
            LocalApplication.current
                .getString(com.sylero.wallet.R.string.wallet_withdrawal_failed)
        )
    } else {
        loadState.value = LoadState.Success()
        navController.withdrawalCompleted(0, txHash.toString(),
            gasPrice, inputNumber.value, assetTypeState.value
        )
    }
}

//BLIND转账
suspend fun withdrawBlind(
    networkingRouter: Web3Universal, assetTypeState: MutableState<String>,
    inputAddress: MutableState<String>, inputNumber: MutableState<String>,
    gasPrice: String, loadState: MutableState<LoadState>, navController: NavController
) {
    val txHash =
        Web3jUtils.get(networkingRouter).transferToken(
            LocalUserBean.getAddress(), inputAddress.value,
            BigDecimal(inputNumber.value).multiply(AssetType.BLIND.unit.weiFactor),
            AssetType.BLIND.contractAddress, gasPrice, loadState = loadState
        )
    if (txHash == null) {
        loadState.value = LoadState.Err()
        ToastUtils.showToast(
            LocalApplication.current
                .getString(com.sylero.wallet.R.string.wallet_withdrawal_failed)
        )
    } else {
        loadState.value = LoadState.Success()
        // Unlike the other two functions, this one passes 1 as the first argument to
        // withdrawalCompleted.
        navController.withdrawalCompleted(1, txHash.toString(),
            gasPrice, inputNumber.value, assetTypeState.value
        )
    }
}
