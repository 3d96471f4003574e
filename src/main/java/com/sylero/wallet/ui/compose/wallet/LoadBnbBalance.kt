/*
 * Reads the signed-in user's native-coin balance from the network selected in the router and
 * writes it into the given state, converted with the BNB unit through toConvertWei. A null result
 * from getBalance stores null.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.sylero.wallet.core.web3j.toConvertWei
import java.math.BigDecimal

suspend fun loadBnbBalance(
    networkingRouter: MutableState<com.sylero.wallet.bean.NetworkingRouter>,
    balance: MutableState<BigDecimal?>
) {
    val address = com.sylero.wallet.bean.LocalUserBean.getAddress()
    val web =
        com.sylero.wallet.core.web3j.Web3jUtils.get(networkingRouter.value.network)
    balance.value =
        web.getBalance(
            address,
            mutableStateOf<com.sylero.wallet.net.core.LoadState>(com.sylero.wallet.net.core.LoadState.Empty)
        )?.toConvertWei(com.sylero.wallet.bean.kt.AssetType.BNB.unit)
}
