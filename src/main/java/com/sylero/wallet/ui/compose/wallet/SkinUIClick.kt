/*
 * A no-argument click handler whose invoke does nothing.
 */
package com.sylero.wallet.ui.compose.wallet

object SkinUIClick : () -> Unit {
    override fun invoke() {
    }
}
