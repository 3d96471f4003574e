/*
 * Queries the signed-in user's balance of the SKIN token contract on the selected network and
 * publishes it through the view model's skinNum state.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

suspend fun loadSkinBalance(
    networkingRouter: MutableState<com.sylero.wallet.bean.NetworkingRouter>,
    localViewMode: com.sylero.wallet.viewmodel.LocalViewMode
) {
    val address = com.sylero.wallet.bean.LocalUserBean.getAddress()
    val web =
        com.sylero.wallet.core.web3j.Web3jUtils.get(networkingRouter.value.network)
    val contract: String = com.sylero.wallet.bean.kt.AssetType.SKIN.contractAddress
    // The load state is local to this call and is never read here, so callers cannot observe
    // loading progress.
    val loadState =
        mutableStateOf<com.sylero.wallet.net.core.LoadState>(com.sylero.wallet.net.core.LoadState.Empty)
    localViewMode.skinNum.value = web.getTokenBalance(
        address,
        contract,
        loadState
    )
}
