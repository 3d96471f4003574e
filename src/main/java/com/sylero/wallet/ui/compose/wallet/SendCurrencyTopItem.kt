/*
 * Wraps a call to Top with the stored asset type so that it can be invoked as a lazy-list item.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class SendCurrencyTopItem(
    private val assetType: String,
) {
    @Composable
    operator fun invoke(p1: LazyItemScope) {
        Top(assetType)
    }

}
