/*
 * Loads the selected network's gas price once, storing the raw value in the view model's map and a
 * display form scaled by the asset type's gas limit.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import com.sylero.wallet.bean.NetworkingRouter
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.web3j.Web3jUtils
import com.sylero.wallet.core.web3j.toShowGasPrice
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.viewmodel.LocalViewMode
import java.math.BigDecimal

suspend fun loadGasPrice(
    ethGasPrice: MutableState<String?>,
    localViewMode: LocalViewMode,
    loadState: MutableState<LoadState>,
    assetType: String
) {
    // Skips the request when a display price is already set, so repeat calls don't fetch again.
    if (ethGasPrice.value != null)
        return
    val utils = Web3jUtils.get((localViewMode.networkingRouter.value as NetworkingRouter).network)
    val gasPrice = utils.gasPrice(loadState)
    localViewMode.map["gasPrice"] = gasPrice.toString()
    ethGasPrice.value = gasPrice?.toShowGasPrice(
        BigDecimal(AssetType.getAssetTypeBean(assetType).gasLimit)
    )
}
