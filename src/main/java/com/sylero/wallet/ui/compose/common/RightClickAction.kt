/*
 * Wraps another () -> Unit and forwards each call to it unchanged.
 */
package com.sylero.wallet.ui.compose.common

internal class RightClickAction(private val rightClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        rightClick.invoke()
    }
}
