/*
 * A no-argument function that does nothing, for places that need a callback.
 */
package com.sylero.wallet.ui.compose.shop

internal object ShowShopUIEmptyAction : Function0<Unit> {

    override fun invoke() = Unit
}
