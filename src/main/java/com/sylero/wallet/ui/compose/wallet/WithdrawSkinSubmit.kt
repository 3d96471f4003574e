/*
 * Sends a skin token from the local user's address to the entered address, then either marks the
 * load failed with a toast or opens the completion screen and marks it successful.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.core.web3j.Web3Universal
import com.sylero.wallet.core.web3j.Web3jUtils
import com.sylero.wallet.net.core.LoadState

suspend fun withdrawSkinSubmit(
    networkingRouter: Web3Universal,
    inputAddress: MutableState<String>,
    tokenIdState: MutableState<String>,
    gasPrice: String,
    loadState: MutableState<LoadState>,
    navController: NavController,
    assetTypeState: MutableState<String>
) {
    // tokenIdState must hold a decimal integer, or toLong throws NumberFormatException before any
    // transfer starts; loadState is also passed into transferSkin.
    val cHash = Web3jUtils.get(networkingRouter).transferSkin(
        LocalUserBean.getAddress(),
        inputAddress.value,
        tokenIdState.value.toLong(),
        gasPrice,
        AssetType.SKIN.contractAddress,
        loadState = loadState
    )
    // A null hash is handled as a failed withdrawal.
    if (cHash == null) {
        loadState.value = LoadState.Err()
        ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_withdrawal_failed))
    } else {
        navController.withdrawalCompleted(2,
            cHash.toString(),
            gasPrice,
            "1",
            assetTypeState.value
        )
        // Success is set only after navigation has been requested.
        loadState.value = LoadState.Success()
    }
}
