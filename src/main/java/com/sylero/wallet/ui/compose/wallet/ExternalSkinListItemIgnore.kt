/*
 * Callback that accepts a chain string and performs no action.
 */
package com.sylero.wallet.ui.compose.wallet

object ExternalSkinListItemIgnore : (String) -> Unit {
	override fun invoke(chain: String) {

	}
}
