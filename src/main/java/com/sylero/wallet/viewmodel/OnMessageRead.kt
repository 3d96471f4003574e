/*
 * Runs the given callback directly, on the caller's own coroutine context.
 */
package com.sylero.wallet.viewmodel

private suspend fun onMessageRead(
    ok: () -> Unit,
) {
    ok()
}
