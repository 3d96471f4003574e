/*
 * A shared (Boolean) -> Unit callback that ignores its argument, for callers that need some
 * handler.
 */
package com.sylero.wallet.ui.compose.wallet

object NoOpBooleanHandler : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Intentionally empty
    }
}
