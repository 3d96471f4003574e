/*
 * Fills a lazy list with two spacer items, the top spacer first and then the bottom spacer, in
 * that order.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.lazy.LazyListScope

internal object HorizontalPagerListContent :
    Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        scope.item(content = ComposableSingletonsWalletMainUIKt.pagerContentTopSpacer)
        scope.item(content = ComposableSingletonsWalletMainUIKt.pagerContentBottomSpacer)
    }

}
