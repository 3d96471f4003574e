/*
 * Wraps runConfirmTransfer as a one-argument callback. The constructor captures the view model and
 * every piece of shared transfer state, and each invocation starts the transfer for the address it
 * is given.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController

import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.viewmodel.LocalViewMode
import com.sylero.wallet.viewmodel.WalletViewModel

import java.math.BigDecimal

import kotlinx.coroutines.launch

internal class ConfirmTransferWithdraw(
    private val walletViewModel: WalletViewModel,
    private val loadState: MutableState<LoadState>,
    private val assetType: MutableState<String>,
    private val localViewMode: LocalViewMode,
    private val transferNum: MutableState<String>,
    private val feeBigDecimal: MutableState<BigDecimal?>,
    private val navController: NavController,
    private val tokenIdString: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(syleroAddress: String) {
        // runConfirmTransfer suspends, so it needs a coroutine. viewModelScope cancels it when the
        // view model is cleared, and each call starts an independent transfer.
        walletViewModel.viewModelScope.launch {
            runConfirmTransfer(
                loadState, assetType, localViewMode,
                syleroAddress, transferNum, feeBigDecimal, navController, tokenIdString
            )
        }
    }
}
