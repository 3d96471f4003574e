/*
 * Holds a private lambda that takes a String and shows the wallet token hint string as a toast.
 */
package com.sylero.wallet.ui.compose.wallet

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.core.utils.ToastUtils

private val TokenHintToast = { it: String ->
    ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_Token_of_soul_hint))
}
