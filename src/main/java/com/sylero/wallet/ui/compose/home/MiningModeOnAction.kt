/*
 * Turns mining mode on by saving true under "miningMode" in the "user" store, then posting true on
 * the "miningMode" bus channel and an empty string on "skin_refresh".
 */
package com.sylero.wallet.ui.compose.home

import androidx.lifecycle.viewModelScope
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.utils.MmkvHelper
import com.sylero.wallet.viewmodel.AccountViewModel
import kotlinx.coroutines.launch

internal class MiningModeOnAction(
    private val accountViewModel: AccountViewModel
) : () -> Unit {
    override operator fun invoke() {
        // Runs in viewModelScope, so clearing the view model cancels this work.
        accountViewModel.viewModelScope.launch {
            MmkvHelper.getInstance("user").putBoolean("miningMode", true)
            Bus.with<Boolean>("miningMode").post(true)
            Bus.with<Any>("skin_refresh").post("")
        }
    }
}
