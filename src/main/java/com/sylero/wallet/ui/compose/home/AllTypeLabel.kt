/*
 * Resolves the R.string.wallet_all text through the application held by LocalApplication.current
 * each time it is invoked.
 */
package com.sylero.wallet.ui.compose.home

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R

object AllTypeLabel : Function0<String> {
    override fun invoke(): String {
        return LocalApplication.current.getString(R.string.wallet_all)
    }
}
