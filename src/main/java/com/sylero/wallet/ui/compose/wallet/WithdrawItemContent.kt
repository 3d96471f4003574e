package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

@Composable
fun androidx.compose.foundation.lazy.LazyItemScope.WithdrawItemContent(
    networkingRouter: MutableState<com.sylero.wallet.bean.NetworkingRouter>,
    localViewMode: com.sylero.wallet.viewmodel.LocalViewMode
) {
    // Keyed on Unit, so this runs once per item entering composition; a later network change does
    // not reload the balance.
    LaunchedEffect(Unit) {
        loadSkinBalance(networkingRouter, localViewMode)
    }
}
