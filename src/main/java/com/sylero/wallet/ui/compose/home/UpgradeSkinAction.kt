/*
 * Handles an upgrade tap for the selected skin. It checks, in order, whether the skin is a soul
 * skin, is mining, cannot be upgraded or is still counting down, and shows a toast for the first
 * check that holds. Only when none holds does it ask ShopViewModel for the upgrade cost. The
 * callback then copies the A and B token cost and account amounts into the string states and opens
 * the during-upgrade dialog. A null skin does nothing.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.viewmodel.ShopViewModel
import java.math.BigDecimal

/**
 *
 * @param skinListBean 皮肤列表数据
 * @param canUpgrade 当前皮肤是否可以升级
 * @param viewModel [ShopViewModel]
 * @param loadState 加载状态
 * @param totalAToken A代币总额
 * @param balanceAToken 可用A代币
 * @param totalBToken B代币总额
 * @param balanceBToken 可用B代币
 * @param showDuringUpgradeDialog 显示升级中对话框
 */

internal class UpgradeSkinAction(
    private val skinListBean: MutableState<SkinListBean?>,
    private val canUpgrade: Boolean,
    private val viewModel: ShopViewModel,
    private val loadState: MutableState<LoadState>,
    private val totalAToken: MutableState<String>,
    private val balanceAToken: MutableState<String>,
    private val totalBToken: MutableState<String>,
    private val balanceBToken: MutableState<String>,
    private val showDuringUpgradeDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        skinListBean.value?.let { skinListBeam ->
            when {
                skinListBeam.isSoul -> ToastUtils.showToast(
                    LocalApplication.current.getString(R.string.wallet_soul_hint_1)
                )
                skinListBeam.isMining -> {
                    ToastUtils.showToast(
                        LocalApplication.current.getString(R.string.wallet_in_use_2)
                    )
                }
                canUpgrade.not() -> {
                    ToastUtils.showToast(
                        LocalApplication.current.getString(R.string.wallet_skin_no_canUpgrade)
                    )
                }
                skinListBeam.requiredUpgradeTime() > BigDecimal.ZERO -> {//升级倒计时 > 0 暂时不能升级
                    ToastUtils.showToast(
                        LocalApplication.current.getString(
                            R.string.wallet_minutes_to_upgrade,
                            skinListBeam.requiredUpgradeTime().toInt().toString()
                        )
                    )
                }
                else -> {
                    // upgrad and account are looked up by asset type string; a missing A token
                    // entry becomes an empty string, while a missing B token entry becomes "0".
                    viewModel.upgradeamount(skinListBeam.id.toString(), loadState) {
                        totalAToken.value = it.upgrad[AssetType.AToken.assetType] ?: ""
                        balanceAToken.value = it.account[AssetType.AToken.assetType] ?: ""
                        totalBToken.value = it.upgrad[AssetType.BToken.assetType] ?: "0"
                        balanceBToken.value =
                            it.account[AssetType.BToken.assetType] ?: "0"
                        showDuringUpgradeDialog.value = true
                    }
                }
            }
        }
    }
}
