/*
 * Looks up the purchased-message string from LocalApplication.current each time it is invoked and
 * passes that text to ToastUtils.showToast.
 */
package com.sylero.wallet.ui.compose.shop

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.core.utils.ToastUtils

// Shows the "has been purchased" toast
private object ShowPurchasedToast: () -> Unit {
    override fun invoke() {
        ToastUtils.showToast(
            LocalApplication.current.getString(R.string.wallet_has_been_purchased)
        )
    }
}
