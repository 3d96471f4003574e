/*
 * A no-argument callback that, when invoked, launches a coroutine in the ShopViewModel's scope. It
 * shows the skin-changed toast and then calls onSuccess.
 */
package com.sylero.wallet.ui.compose.home

import androidx.lifecycle.viewModelScope
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.viewmodel.ShopViewModel
import kotlinx.coroutines.launch

class SwitchSkinLaunchAction(
    private val shopViewModel: ShopViewModel,
    private val onSuccess: () -> Unit
) : Function0<Unit> {

    override fun invoke() {
        shopViewModel.viewModelScope.launch {
            ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_skin_changed_successfully))
            onSuccess()
        }
    }
}
