/*
 * Adds one item, rendered by showMarketSpacer, to the lazy list scope each time it is invoked.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.foundation.lazy.LazyListScope
import com.sylero.wallet.bean.MarketListBean

internal class ShowMarketListLambda : (LazyListScope, List<MarketListBean>) -> Unit {
    override fun invoke(scope: LazyListScope, it: List<MarketListBean>) {
        scope.item(
            content = showMarketSpacer
        )
    }
}
