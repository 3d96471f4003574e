/*
 * Makes the chosen skin the displayed one in shared Compose state and refreshes whether it counts
 * as the main skin.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState
import com.sylero.wallet.bean.SkinListBean

private class SkinDetailsUISelectSkin(
    private val skinListBean: MutableState<SkinListBean?>,
    private val isUse: MutableState<Boolean>
) : Function1<SkinListBean, Unit> {
    override fun invoke(it: SkinListBean) {
        skinListBean.value = it
        isUse.value = skinListBean.value?.isMainSkin() ?: false
    }
}
