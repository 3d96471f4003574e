/*
 * Handles a click on a market list item by opening the skin details for the clicked item's id.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.navigation.NavController
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.bean.MarketListBean

internal class MarketItemClickLambda(
    private val marketListBean: MarketListBean,
    private val navController: NavController,
) : (MarketListBean) -> Unit {
    override fun invoke(it: MarketListBean) {
        // Ownership is decided from the bean given at construction, but the id passed on comes
        // from the clicked argument.
        val oneself = LocalUserBean.isOneself(marketListBean.sellUserId)
        // Own listings open the details with type "1", other sellers' listings with type "2".
        if (oneself) {
            navController.markerSkinDetails("1", it.id)
        } else {
            navController.markerSkinDetails("2", it.id)
        }
    }
}
