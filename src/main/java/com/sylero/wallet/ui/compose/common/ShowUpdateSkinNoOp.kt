/*
 * A singleton () -> Unit whose invoke returns at once and does nothing.
 */
package com.sylero.wallet.ui.compose.common

internal object ShowUpdateSkinNoOp : () -> Unit {
    override fun invoke() {}
}
