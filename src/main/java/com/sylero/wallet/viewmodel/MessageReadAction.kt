/*
 * Callback object whose invocation does nothing and returns Unit.
 */
package com.sylero.wallet.viewmodel

internal object MessageReadAction : () -> Unit {
    override fun invoke() = Unit
}
