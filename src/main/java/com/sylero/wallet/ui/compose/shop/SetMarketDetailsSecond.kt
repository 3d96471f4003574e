/*
 * Writes each incoming MarketDetailsBean into the held MutableState. This overwrites the old bean
 * and triggers recomposition of its readers.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.runtime.MutableState

import com.sylero.wallet.bean.MarketDetailsBean

private class SetMarketDetailsSecond(
    private val marketDetailsBean: MutableState<MarketDetailsBean>
) : (MarketDetailsBean) -> Unit {
    override fun invoke(it: MarketDetailsBean) {
        marketDetailsBean.value = it
    }
}
