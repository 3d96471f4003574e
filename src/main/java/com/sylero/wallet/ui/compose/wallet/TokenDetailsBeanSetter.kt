/*
 * Stores each TokenDetailsBean it receives into a shared Compose MutableState, so composables
 * reading that state recompose.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import com.sylero.wallet.bean.TokenDetailsBean

internal class TokenDetailsBeanSetter(
    private val tokenDetailsBean: MutableState<TokenDetailsBean?>,
) : (TokenDetailsBean) -> Unit {
    override fun invoke(p1: TokenDetailsBean) {
        tokenDetailsBean.value = p1
    }
}
