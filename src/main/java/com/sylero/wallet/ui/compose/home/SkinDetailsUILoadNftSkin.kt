/*
 * Loads one skin's details through the view model by its fixed id and writes the result into
 * shared Compose state; the invoke argument is ignored.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.viewmodel.ShopViewModel

private class SkinDetailsUILoadNftSkin(
    private val viewModel: ShopViewModel,
    private val id: String,
    private val skinListBean: MutableState<SkinListBean?>,
    private val isUse: MutableState<Boolean>
) : Function1<Any, Unit> {
    override fun invoke(it: Any) {
        viewModel.nftSkinInfo(id) {
            skinListBean.value = it
            // A null result leaves isUse false.
            isUse.value = skinListBean.value?.isMainSkin() ?: false
        }
    }
}
