/*
 * Fetches the selected network's gas price at most once, stores its text in the view model map and
 * writes a formatted fee into ethGasPrice.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState

import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.web3j.Web3jUtils
import com.sylero.wallet.core.web3j.toShowGasPrice
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.viewmodel.LocalViewMode

import java.math.BigDecimal

suspend fun loadWithdrawGasPrice(
    ethGasPrice: MutableState<String?>,
    localViewMode: LocalViewMode,
    loadState: MutableState<LoadState>,
    assetType: String
){
    // A non-null value means a fee is already shown, so no request is made.
    if (ethGasPrice.value==null){
        // Throws if networkingRouter has no value yet.
        val web3jUtils = Web3jUtils.get(localViewMode.networkingRouter.value!!.network)
        val perGasPrice = web3jUtils.gasPrice(loadState)
        localViewMode.map["gasPrice"] = perGasPrice.toString()
        ethGasPrice.value = perGasPrice?.toShowGasPrice(BigDecimal(AssetType.getAssetTypeBean(assetType).gasLimit))
    }
}
