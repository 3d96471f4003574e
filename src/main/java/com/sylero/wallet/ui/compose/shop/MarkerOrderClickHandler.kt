/*
 * Opens marker skin details for a clicked order record, passing the record id as skinId for status
 * 1 or 2, otherwise its orderId.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.navigation.NavController

import com.sylero.wallet.bean.MyMarketListBean

/**
 * 订单记录项点击回调
 */
internal class MarkerOrderClickHandler(private val navController: NavController) : (MyMarketListBean) -> Unit {

    override fun invoke(it: MyMarketListBean) {
        if (it.status == "1" || it.status == "2") {
            navController.markerSkinDetails("1", skinId = it.id)
        } else {
            navController.markerSkinDetails("1", it.orderId)
        }
    }
}
