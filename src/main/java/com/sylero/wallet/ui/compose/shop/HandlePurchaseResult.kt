/*
 * Reacts to a purchase result: an unfinished one opens the password prompt, a finished one
 * refreshes the order list and shows a toast.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.runtime.MutableState

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.MarketDetailsBean
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.utils.ToastUtils

/**
 * 处理购买结果
 */
internal suspend fun handlePurchaseResult(bean: MarketDetailsBean, showPassword: MutableState<Boolean>) {
    if (!bean.isDone()) {
        showPassword.value = true
    } else {
        // Notifies the order-list refresh channel, using an empty string as the payload.
        Bus.with<Any>("MarkerOrderList_refresh").post("")
        ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_has_been_purchased))
    }
}
