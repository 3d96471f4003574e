/*
 * Handles the use button for a skin. It acts only when the skin is not already in use. It refuses
 * with a toast if the current main skin is mining, or if this skin's status is 5 or 6. Otherwise
 * it sets `showDialog` so a confirmation can appear.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.bean.SkinMainInfoBean
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.viewmodel.LocalViewMode

internal class SkinDetailsUseClick(
    private val isUse: MutableState<Boolean>,
    private val localViewMode: LocalViewMode,
    private val skinListBean: MutableState<SkinListBean?>,
    private val showDialog: MutableState<Boolean>,
): () -> Unit {
    /**
     * When `isUse` is already true, the click is ignored with no message.
     */
    override fun invoke() {
        if (!isUse.value) {
            // Reads the main skin from the shared `LocalViewMode`; a null value or a null inner
            // bean lets the mining check pass.
            val skinMainInfoBean =
                localViewMode.mainSkinListBean.value as SkinMainInfoBean?
            if (skinMainInfoBean?.skinListBean?.isMining == true) {
                ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_in_use_1))
                return
            }

            // skins with status 5 or 6 can't be put to use
            if (skinListBean.value?.status == 5 || skinListBean.value?.status == 6) {
                ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_skin_sale))
                return
            }
            // Raising the dialog flag is the only state change here; the actual switch is left to
            // whatever reacts to `showDialog`.
            showDialog.value = true
        }
    }
}
