/*
 * Hands a skin purchase off to ShopViewModel.buySkin. The only values used are the bean's id and
 * the shared inTheShelfState.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.runtime.MutableState

import com.sylero.wallet.bean.MarketDetailsBean
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.viewmodel.ShopViewModel

// Closes the password prompt, shows the progress state and buys the skin
internal class BuySkinConfirm(
    private val showPassword: MutableState<Boolean>,
    private val showInTheShelf: MutableState<Boolean>,
    private val shopViewModel: ShopViewModel,
    private val marketDetailsBean: MarketDetailsBean,
    private val inTheShelfState: MutableState<LoadState>
) : (String) -> Unit {
    /**
     * The string argument is never read.
     */
    override fun invoke(it: String) {
        showPassword.value = false
        showInTheShelf.value = true
        // inTheShelfState is passed in rather than created, so the screen holding the same state
        // sees whatever buySkin writes to it.
        shopViewModel.buySkin(
            marketDetailsBean.id,
            inTheShelfState
        )
    }
}
