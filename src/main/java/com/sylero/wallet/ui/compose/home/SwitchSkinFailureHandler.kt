/*
 * Handles a failed skin-switch result according to its code. A non-zero code sets the shared load
 * state to an error and shows a failure toast. Code 0 instead calls ShopViewModel.changeMain for
 * the NFT, passing the same load state.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.FailDataException
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.viewmodel.ShopViewModel
import kotlinx.coroutines.launch

class SwitchSkinFailureHandler(
    private val loadState: MutableState<LoadState>,
    private val shopViewModel: ShopViewModel,
    private val nftId: String,
    private val onSuccess: () -> Unit
) : Function1<FailDataException, Unit> {

    override fun invoke(it: FailDataException) {
        if (it.code != 0) {
            loadState.value = LoadState.Err()
            ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_failed_switch))
        } else {
            shopViewModel.changeMain(
                nftId, loadState
            ) {
                // The success toast and onSuccess run in a coroutine launched in the view model's
                // scope.
                shopViewModel.viewModelScope.launch {
                    ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_skin_changed_successfully))
                    onSuccess()
                }
            }
        }
    }
}
