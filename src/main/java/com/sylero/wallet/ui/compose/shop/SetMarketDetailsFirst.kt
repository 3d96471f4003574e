/*
 * Stores each MarketDetailsBean it receives into a Compose MutableState. This replaces the
 * previous value, so composables reading it recompose.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.runtime.MutableState

import com.sylero.wallet.bean.MarketDetailsBean

private class SetMarketDetailsFirst(
    private val marketDetailsBean: MutableState<MarketDetailsBean>
) : (MarketDetailsBean) -> Unit {
    override fun invoke(it: MarketDetailsBean) {
        marketDetailsBean.value = it
    }
}
