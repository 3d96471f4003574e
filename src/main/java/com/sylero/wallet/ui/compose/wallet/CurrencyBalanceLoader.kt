/*
 * Reads the current user's address, asks the Web3j helper for the router's network for its
 * balance, converts it with the BNB unit and writes the result into the shared balance state.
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

class CurrencyBalanceLoader(
    private val networkingRouter: NetworkingRouter,
    private val balance: MutableState<BigDecimal?>,
) {
    suspend fun run() {
        val currentAddress = LocalUserBean.getAddress()
        val balanceValue = Web3jUtils.get(networkingRouter.network)
            .getBalance(currentAddress, mutableStateOf(LoadState.Empty))
            .let { if (it != null) it.toConvertWei(AssetType.BNB.unit) else null }
        balance.value = balanceValue
    }
}
