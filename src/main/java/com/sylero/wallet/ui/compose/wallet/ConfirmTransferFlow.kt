/*
 * Sends a confirmed transfer of the selected asset to a given address and reports the outcome
 * through shared Compose state. The branch is picked by comparing assetType with each AssetType's
 * assetType string, and the Web3jUtils instance for the current network does the sending: transfer
 * for BNB, transferToken for the three fungible tokens, and transferSkin for SKIN. A missing
 * result sets loadState to Err and returns. Otherwise loadState becomes Success before
 * withdrawalCompleted receives a kind code, the result as text, the fee, the entered amount and
 * the asset type.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.bean.NetworkingRouter
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.core.web3j.Web3jUtils
import com.sylero.wallet.core.web3j.toShowGasPrice
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.viewmodel.LocalViewMode

import java.math.BigDecimal

/**
 * syleroAddress is the receiving address, and for token and skin transfers the sender is
 * LocalUserBean.getAddress(). loadState is also handed to each transfer call.
 */
internal suspend fun runConfirmTransfer(
    loadState: MutableState<LoadState>,
    assetType: MutableState<String>,
    localViewMode: LocalViewMode,
    syleroAddress: String,
    transferNum: MutableState<String>,
    feeBigDecimal: MutableState<BigDecimal?>,
    navController: NavController,
    tokenIdString: MutableState<String>
) {
    // Set before the branch is chosen, so loading shows for the whole network call.
    loadState.value = LoadState.Loading()
    when {
        // The cast throws if the router value is null or not a NetworkingRouter, and
        // BigDecimal(String) throws unless transferNum holds plain decimal text. Example: an
        // amount of 1.0 with a fee that converts to 0.01 sends 0.99.
        assetType.value == AssetType.BNB.assetType -> {
            // The native coin pays its own gas, so the fee is taken off the amount sent
            val transfer =
                Web3jUtils.get((localViewMode.networkingRouter.value as NetworkingRouter).network).transfer(
                    syleroAddress,
                    transferNum.value.let { BigDecimal(it) }.subtract(feeBigDecimal.value?.toShowGasPrice().toBigDecimalKt()),
                    loadState
                )
            // A null or empty hash counts as failure, and no toast is shown in this branch.
            if (transfer.isNullOrEmpty()) {
                loadState.value = LoadState.Err()
                return
            }
            loadState.value = LoadState.Success()
            // The fee reported here is the raw feeBigDecimal, not the converted value subtracted
            // above.
            navController.withdrawalCompleted(0, transfer,
                feeBigDecimal.value?.toString().toEmptyString("0"),
                transferNum.value,
                assetType.value
            )
        }

        assetType.value == AssetType.AToken.assetType -> {
            // The amount is scaled by weiFactor: for example, 1.5 with a factor of 1000 becomes
            // 1500. The fee is passed as text rather than deducted from the amount.
            val transferToken = Web3jUtils.get((localViewMode.networkingRouter.value as NetworkingRouter).network).transferToken(
                LocalUserBean.getAddress(), syleroAddress,
                transferNum.value.let { BigDecimal(it) }.multiply(AssetType.AToken.unit.weiFactor),
                AssetType.AToken.contractAddress,
                feeBigDecimal.value?.toString().toEmptyString("0"),
                loadState = loadState
            )

            // Only null counts as failure, so a failed-transfer toast is shown and navigation is
            // skipped.
            if (transferToken == null) {
                loadState.value = LoadState.Err()
                ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_failed_transfer))
                return
            }
            loadState.value = LoadState.Success()

            navController.withdrawalCompleted(0, transferToken.toString(),
                feeBigDecimal.value?.toString().toEmptyString("0"),
                transferNum.value,
                assetType.value
            )
        }

        assetType.value == AssetType.BToken.assetType -> {
            // Same flow as AToken, with BToken's weiFactor and contract address.
            val transferToken = Web3jUtils.get((localViewMode.networkingRouter.value as NetworkingRouter).network).transferToken(
                LocalUserBean.getAddress(), syleroAddress,
                transferNum.value.let { BigDecimal(it) }.multiply(AssetType.BToken.unit.weiFactor),
                AssetType.BToken.contractAddress,
                feeBigDecimal.value?.toString().toEmptyString("0"),
                loadState = loadState
            )

            if (transferToken == null) {
                loadState.value = LoadState.Err()
                ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_failed_transfer))
                return
            }
            loadState.value = LoadState.Success()

            navController.withdrawalCompleted(0, transferToken.toString(),
                feeBigDecimal.value?.toString().toEmptyString("0"),
                transferNum.value,
                assetType.value
            )
        }

        assetType.value == AssetType.BLIND.assetType -> {
            // Same as the other tokens, but completion reports kind code 1 instead of 0.
            val transferToken = Web3jUtils.get((localViewMode.networkingRouter.value as NetworkingRouter).network).transferToken(
                LocalUserBean.getAddress(), syleroAddress,
                transferNum.value.let { BigDecimal(it) }.multiply(AssetType.BLIND.unit.weiFactor),
                AssetType.BLIND.contractAddress,
                feeBigDecimal.value?.toString().toEmptyString("0"),
                loadState = loadState
            )

            if (transferToken == null) {
                loadState.value = LoadState.Err()
                ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_failed_transfer))
                return
            }
            loadState.value = LoadState.Success()

            navController.withdrawalCompleted(1, transferToken.toString(),
                feeBigDecimal.value?.toString().toEmptyString("0"),
                transferNum.value,
                assetType.value
            )
        }

        assetType.value == AssetType.SKIN.assetType -> {
            // Sends one token id instead of an amount, so tokenIdString must parse as a Long.
            // Completion uses kind code 2 and still reports transferNum.
            val transferToken = Web3jUtils.get((localViewMode.networkingRouter.value as NetworkingRouter).network).transferSkin(
                LocalUserBean.getAddress(), syleroAddress, tokenIdString.value.toLong(),
                feeBigDecimal.value?.toString().toEmptyString("0"),
                AssetType.SKIN.contractAddress,
                loadState = loadState
            )

            if (transferToken == null) {
                loadState.value = LoadState.Err()
                ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_failed_transfer))
                return
            }
            loadState.value = LoadState.Success()

            navController.withdrawalCompleted(2, transferToken.toString(),
                feeBigDecimal.value?.toString().toEmptyString("0"),
                transferNum.value,
                assetType.value
            )
        }
    }
}
