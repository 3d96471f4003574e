/*
 * Shared do-nothing callback for parameters that need an action.
 */
package com.sylero.wallet.ui.compose.home

internal object NoOpAction : () -> Unit {
    override operator fun invoke() {
    }
}
