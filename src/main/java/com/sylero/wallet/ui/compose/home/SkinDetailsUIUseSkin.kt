/*
 * Handles a request to switch the main skin to the one currently shown. With no skin shown it does
 * nothing; it refuses with a toast when the current main skin is mining or the shown skin has
 * status 5 or 6. Otherwise it passes the skin id to showLoadSkin with a callback. That callback
 * listens for a FailDataException on the changeSkinJsonErrToApp bus channel. A nonzero code marks
 * loadState as failed, and a zero code asks the view model to change the main skin, then toasts
 * and returns to Home.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.bean.FailDataException
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.ui.compose.popBackStackMain
import com.sylero.wallet.viewmodel.LocalViewMode
import com.sylero.wallet.viewmodel.ShopViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SkinDetailsUIUseSkin(
    private val skinListBean: MutableState<SkinListBean?>,
    private val localViewMode: LocalViewMode,
    private val viewModel: ShopViewModel,
    private val loadState: MutableState<LoadState>,
    private val showDialog: MutableState<Boolean>,
    private val rememberCoroutineScope: CoroutineScope,
    private val navController: NavController
) : Function0<Unit> {
    override fun invoke() {
        skinListBean.value?.let { skin ->
            if (localViewMode.mainSkinListBean.value?.skinListBean?.isMining == true) {
                ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_in_use_1))
                return
            }
            // Skins with status 5 or 6 are on sale and cannot be switched to
            skinListBean.value?.let { bean ->
                if (bean.status == 5 || bean.status == 6) {
                    ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_skin_sale))
                    return
                }
            }
            // The numeric id becomes a string, e.g. 42 becomes "42", and is used by both
            // showLoadSkin and changeMain.
            val id = "${skin.id}"
            showLoadSkin(viewModel, id, loadState, showDialog) {
                rememberCoroutineScope.launch {
                    // The channel is cleared before this call registers its own listener on it.
                    Bus.remove("changeSkinJsonErrToApp")
                    Bus.with<FailDataException>("changeSkinJsonErrToApp")
                        .register(this, true) {
                            // Any nonzero code counts as a failed switch; only zero goes on to
                            // changeMain.
                            if (it.code != 0) {
                                loadState.value = LoadState.Err()
                                ToastUtils.showToast(
                                    LocalApplication.current.getString(
                                        R.string.wallet_failed_switch
                                    )
                                )
                            } else {
                                // The same loadState is handed to changeMain, so the failure
                                // branch above and the view model update one shared state.
                                viewModel.changeMain(id, loadState) {
                                    // The success work runs in the view model's scope rather than
                                    // in the screen's coroutine scope.
                                    viewModel.viewModelScope.launch {
                                        ToastUtils.showToast(
                                            LocalApplication.current.getString(
                                                R.string.wallet_skin_changed_successfully
                                            )
                                        )
                                        // Navigation back to Home happens only after the success
                                        // toast has been requested.
                                        popBackStackMain(navController, Screen.Home.route)
                                    }
                                }
                            }
                        }
                }
            }
        }
    }
}
