/*
 * Launches resetMiningModeAndRefresh in the AccountViewModel's scope, so a plain callback can
 * start the suspend reset; the work is cancelled with that view model.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.lifecycle.viewModelScope

import com.sylero.wallet.viewmodel.AccountViewModel

import kotlinx.coroutines.launch

/**
 * 重置挖矿模式并刷新皮肤
 */
internal class MiningModeResetAction(private val accountViewModel: AccountViewModel) : () -> Unit {
    override fun invoke() {
        accountViewModel.viewModelScope.launch {
            resetMiningModeAndRefresh()
        }
    }
}
