/*
 * Reads the signed-in address's SKIN token balance on the selected network once, then shows an
 * external skin list item indexed by that balance only when it is positive.
 */
package com.sylero.wallet.ui.compose.wallet

import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.core.web3j.Web3jUtils
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.sylero.wallet.bean.NetworkingRouter

@Composable
private fun LazyItemScope.WithdrawSkinCountItem(networkingRouter: MutableState<NetworkingRouter>) {
    val pageSkinCount = remember { mutableStateOf(0) }
    // Keyed on Unit, so the fetch runs once when the item enters composition; a later change to
    // networkingRouter does not refetch.
    LaunchedEffect(key1 = Unit) {
        // A null balance becomes 0.
        pageSkinCount.value = Web3jUtils.get(networkingRouter.value.network).getTokenBalance(LocalUserBean.getAddress(), AssetType.SKIN.contractAddress, mutableStateOf(LoadState.Empty))?.toInt() ?: 0
    }
    // A zero or missing balance renders nothing.
    if (pageSkinCount.value > 0) {
        ExternalSkinListItem(
            index = pageSkinCount.value,
            onClick = { }
        )
    }
}
