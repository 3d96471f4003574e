/*
 * Confirms a skin repair. When the total cost exceeds the balance it shows a toast and stops.
 * Otherwise it asks ShopViewModel to repair the selected skin, and on success it closes the repair
 * dialog and posts the skin id on the "refresh_skinListBean" bus channel. A null skin makes the
 * call do nothing after the balance check.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.viewmodel.ShopViewModel
import kotlinx.coroutines.launch

/**
 *
 * @param total 总共
 * @param balance B币余额
 * @param skinListBean 皮肤列表数据
 * @param viewModel [ShopViewModel]
 * @param loadState 加载状态
 * @param showRepairDialog 显示皮肤维修对话框
 */
internal class RepairSkinAction(
    private val total: MutableState<String>,
    private val balance: MutableState<String>,
    private val skinListBean: MutableState<SkinListBean?>,
    private val viewModel: ShopViewModel,
    private val loadState: MutableState<LoadState>,
    private val showRepairDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Both strings are compared as decimals and equality passes: total 30 with balance 30
        // proceeds, while 31 with 30 shows the insufficient balance toast.
        if (total.value.toBigDecimalKt() > balance.value.toBigDecimalKt()) {
            ToastUtils.showToast(
                LocalApplication.current.getString(R.string.wallet_Insufficient_balance)
            )
            return
        }

        skinListBean.value?.let { skinsListBean ->
            viewModel.skinRepair(skinsListBean.id.toString(), loadState) {
                viewModel.viewModelScope.launch {
                    showRepairDialog.value = false
                    Bus.with<String>("refresh_skinListBean").post(skinsListBean.id.toString())
                }
            }
        }
    }
}
