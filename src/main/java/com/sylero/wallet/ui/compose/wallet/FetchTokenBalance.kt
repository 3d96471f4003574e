/*
 * Reads the chosen network from one Compose state, queries the token balance through Web3jUtils
 * and writes the converted amount into another state that the UI can observe.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.bean.NetworkingRouter
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.web3j.Web3jUtils
import com.sylero.wallet.core.web3j.toConvertWei
import com.sylero.wallet.net.core.LoadState
import java.math.BigDecimal

// Loads the AToken balance of the local wallet on the selected network, converted from wei
suspend fun fetchTokenBalance(
    networkingRouter: MutableState<NetworkingRouter>,
    balance: MutableState<BigDecimal?>
) {
    val address = LocalUserBean.getAddress()
    val web3j = Web3jUtils.get(networkingRouter.value.network)
    // A fresh LoadState holder starting at Empty is passed and then dropped, so callers cannot
    // observe this request's loading progress.
    val result = web3j.getTokenBalance(
        address,
        AssetType.AToken.contractAddress,
        mutableStateOf<LoadState>(LoadState.Empty)
    )
    // A null result also sets balance to null, which clears any earlier value.
    balance.value = result?.toConvertWei(AssetType.AToken.unit)
}
