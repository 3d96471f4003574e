/*
 * Resolves the R.string.wallet_goods text through the application held by LocalApplication.current
 * on each call.
 */
package com.sylero.wallet.ui.compose.home

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R

object GoodsTypeLabel : Function0<String> {
    override fun invoke(): String {
        return LocalApplication.current.getString(R.string.wallet_goods)
    }
}
