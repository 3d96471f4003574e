/*
 * Handles the upgrade button for a skin. It first checks both token costs against their balances
 * and stops with a toast if either is short. Otherwise it calls `skinUpgrade`, and from that
 * call's trailing callback calls `nftSkinInfo` to reload the skin. The reloaded data then replaces
 * the shared state and opens the result dialog. `showDuringUpgradeIng` is set true before each of
 * the two requests and cleared in each one's `completed` callback.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.viewmodel.ShopViewModel

internal class SkinDetailsUpgradeClick(
    private val totalAToken: MutableState<String>,
    private val balanceAToken: MutableState<String>,
    private val totalBToken: MutableState<String>,
    private val balanceBToken: MutableState<String>,
    private val skinListBean: MutableState<SkinListBean?>,
    private val showDuringUpgradeIng: MutableState<Boolean>,
    private val viewModel: ShopViewModel,
    private val loadState: MutableState<LoadState>,
    private val id: String,
    private val beforeUpgradeSkinListBean: MutableState<SkinListBean?>,
    private val levelShow: MutableState<Int>,
    private val isUse: MutableState<Boolean>,
    private val showShowUpdataSkinDialog: MutableState<Boolean>,
    private val showDuringUpgradeDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Either shortfall aborts, e.g. a total of "10" against a balance of "8" shows the toast
        // even when the other token is covered.
        if (totalAToken.value.toBigDecimalKt() > balanceAToken.value.toBigDecimalKt() || totalBToken.value.toBigDecimalKt() > balanceBToken.value.toBigDecimalKt()) {
            ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_Insufficient_balance))
            return
        }
        // When no skin is selected, the click does nothing and shows no message.
        skinListBean.value?.apply {
            showDuringUpgradeIng.value = true
            // Inside `apply`, `this.id` is the bean's id, used as `nftId`, while the reload below
            // uses the handler's own `id` through `this@SkinDetailsUpgradeClick`.
            viewModel.skinUpgrade(
                nftId = this.id.toString(),
                loadState = loadState,
                completed = {
                    showDuringUpgradeIng.value = false
                },
            ) {
                showDuringUpgradeIng.value = true
                viewModel.nftSkinInfo(
                    id = this@SkinDetailsUpgradeClick.id,
                    loadState = loadState,
                    completed = {
                        showDuringUpgradeIng.value = false
                    }
                ) {
                    // The old bean is saved before it is overwritten, so the before and after
                    // states can both be shown.
                    beforeUpgradeSkinListBean.value = skinListBean.value
                    skinListBean.value = it
                    levelShow.value = it.level
                    // This line reads the bean just assigned, so `isUse` reflects the upgraded
                    // skin.
                    isUse.value = skinListBean.value?.isMainSkin ?: false
                    showShowUpdataSkinDialog.value = true
                    showDuringUpgradeDialog.value = false
                }
            }
        }

    }
}
