/*
 * Handles a tap on repair for the selected skin. Skins that are mining or already at full
 * durability get a toast and stop there. Otherwise it asks ShopViewModel for the repair cost in B
 * tokens, and the callback stores balance and total as strings and opens the repair dialog.
 * Nothing happens when no skin is selected.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.viewmodel.ShopViewModel

/**
 *
 * @param skinListBean 皮肤列表数据
 * @param viewModel [ShopViewModel]
 * @param loadState 加载状态
 * @param balance B币余额
 * @param total 总计
 * @param showRepairDialog 显示皮肤维修对话框
 */
internal class RepairDurabilityAction(
    private val skinListBean: MutableState<SkinListBean?>,
    private val viewModel: ShopViewModel,
    private val loadState: MutableState<LoadState>,
    private val balance: MutableState<String>,
    private val total: MutableState<String>,
    private val showRepairDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        skinListBean.value?.let {
            if (it.isMining) {
                ToastUtils.showToast(
                    LocalApplication.current.getString(R.string.wallet_in_use_2)
                )
                // let is inline, so this return leaves invoke itself and the cost request is never
                // made.
                return
            }

            // Compared as decimals: durability 80 with durable 100 goes on to the cost request,
            // while 100 with 100 counts as full.
            if (it.durability.toBigDecimalKt() >= it.durable.toBigDecimalKt()) {
                ToastUtils.showToast(
                    LocalApplication.current.getString(R.string.wallet_full_durability)
                )
                return
            }

            viewModel.repairamount(it.id.toString(), AssetType.BToken.assetType, loadState) { consumption ->
                balance.value = consumption.account.toEmptyString("0")
                total.value = consumption.repair.toEmptyString("0")
                showRepairDialog.value = true
            }
        }
    }
}
