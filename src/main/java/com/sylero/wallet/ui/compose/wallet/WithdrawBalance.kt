/*
 * Reads the current user's BToken balance on the selected network, converts it by the token's unit
 * and writes it into the given Compose state; a null lookup result stores null.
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

suspend fun loadWithdrawBalance(
    networkingRouter: MutableState<NetworkingRouter>,
    balance: MutableState<BigDecimal?>
) {
    val address = LocalUserBean.getAddress()
    // The load state passed here is a fresh one that no caller observes, so loading progress is
    // not reported.
    val tokenBalance = Web3jUtils.get(networkingRouter.value.network).getTokenBalance(
        address,
        AssetType.BToken.contractAddress,
        mutableStateOf(LoadState.Empty)
    )?.let {
        it.toConvertWei(AssetType.BToken.unit)
    }
    balance.value = tokenBalance
}
