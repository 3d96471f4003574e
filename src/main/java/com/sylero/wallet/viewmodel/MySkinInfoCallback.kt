/*
 * Suspend callback that hands a non-null MarketDetailsBean to ok and skips null results.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.bean.MarketDetailsBean

class MySkinInfoCallback(private val ok:(MarketDetailsBean)->Unit):(suspend (MarketDetailsBean?) -> Unit){

    override suspend fun invoke(bean: MarketDetailsBean?)  {
        bean?.let {

            ok(it)
        }
    }
}
