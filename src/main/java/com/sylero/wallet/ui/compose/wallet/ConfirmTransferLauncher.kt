/*
 * Turns a received order id into a coroutine that stores it and sets the showIng flag through
 * saveTransferState.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope

import com.sylero.wallet.viewmodel.LocalViewMode
import com.sylero.wallet.viewmodel.WalletViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ConfirmTransferLauncher(
    private val walletViewModel: WalletViewModel,
    private val localViewMode: LocalViewMode,
    private val oderId: MutableState<String>,
    private val showIng: MutableState<Boolean>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // Runs on Dispatchers.Main so the MutableState writes happen on the main thread, and it is
        // cancelled together with the view model scope.
        walletViewModel.viewModelScope.launch(Dispatchers.Main) {
            saveTransferState(localViewMode, oderId, it, showIng)
        }
    }
}
