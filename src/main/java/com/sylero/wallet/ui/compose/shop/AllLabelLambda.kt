/*
 * Returns the wallet_all string from the application's resources, looked up on every call.
 */
package com.sylero.wallet.ui.compose.shop

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R

internal object AllLabelLambda : Function0<String> {

    override fun invoke(): String {
        return LocalApplication.current.getString(R.string.wallet_all)
    }

}
