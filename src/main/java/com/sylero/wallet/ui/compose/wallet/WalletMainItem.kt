/*
 * Lazy-list item for the top of the wallet page: calls ShowWalletUI with the shared isSylero flag
 * and the NavController, then adds an 8dp gap before the next item.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

/**钱包页列表item 顶部钱包信息*/
class WalletMainItem(
    private val isSylero: MutableState<Boolean>,
    private val navController: NavController
) {
    @Composable
    fun LazyItemScope.Content() {
        ShowWalletUI(isSylero, navController)
        Spacer(modifier = Modifier.height(8.dp))
    }
}
