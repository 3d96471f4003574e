/*
 * Shows the wallet-in-use string as a toast, and can be passed wherever a no-argument callback is
 * expected.
 */
package com.sylero.wallet.ui.compose.home

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.core.utils.ToastUtils

object WalletInUseToast: () -> Unit {
    override fun invoke() {
        ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_in_use_1))
    }
}
