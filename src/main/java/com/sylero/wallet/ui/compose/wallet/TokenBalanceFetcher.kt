/*
 * Reads the AToken balance held by the current user on the router's network and writes it,
 * converted with the token's unit, into a Compose state holder.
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

suspend fun fetchTokenBalance(
    router: NetworkingRouter,
    balance: MutableState<BigDecimal?>,
) {
    // This is the user's wallet address, not a token address. The token contract comes from
    // AssetType.AToken.contractAddress below.
    val tokenAddress = LocalUserBean.getAddress()
    val web3jUtil = Web3jUtils.get(router.network)
    // The LoadState passed in is a fresh state that nothing else observes. A null result leaves
    // balance null.
    balance.value = web3jUtil.getTokenBalance(
        tokenAddress,
        AssetType.AToken.contractAddress,
        mutableStateOf(LoadState.Empty)
    )?.toConvertWei(AssetType.AToken.unit)
}
