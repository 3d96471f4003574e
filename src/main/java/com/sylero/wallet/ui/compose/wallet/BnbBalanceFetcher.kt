/*
 * Reads the native BNB balance of the current user's address on the given network and writes it,
 * converted with the BNB unit, into a Compose state holder, so composables reading that state
 * recompose when the value arrives.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.web3j.Web3Universal
import com.sylero.wallet.core.web3j.Web3jUtils
import com.sylero.wallet.core.web3j.toConvertWei
import com.sylero.wallet.net.core.LoadState

import java.math.BigDecimal

suspend fun fetchBnbBalance(network: Web3Universal, balance: MutableState<BigDecimal?>) {
    val bnbAddress = LocalUserBean.getAddress()
    val web3jUtil = Web3jUtils.get(network)
    // The LoadState passed in is a fresh state that nothing else observes, so loading progress is
    // dropped. If getBalance yields null, the ?. chain stores null in balance, which callers show
    // as "0".
    balance.value = web3jUtil.getBalance(bnbAddress, mutableStateOf(LoadState.Empty))?.toConvertWei(AssetType.BNB.unit)
}
