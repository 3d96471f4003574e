/*
 * Callback object whose invocation does nothing and returns Unit.
 */
package com.sylero.wallet.viewmodel

internal object AllReadAction : () -> Unit {
    override fun invoke() = Unit
}
