/*
 * Hands each received string to showLoadSkin, along with null, null, true and the do-nothing
 * NoOpAction.
 */
package com.sylero.wallet.ui.compose.home

import com.sylero.wallet.viewmodel.ShopViewModel

internal class LoadSkinAction(private val viewModel: ShopViewModel) : (String) -> Unit {
    override operator fun invoke(it: String) {
        showLoadSkin(viewModel, it, null, null, true, NoOpAction)
    }
}
