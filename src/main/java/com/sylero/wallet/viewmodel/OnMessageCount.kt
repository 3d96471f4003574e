/*
 * Forwards a count to the callback on the caller's context; a null count skips it.
 */
package com.sylero.wallet.viewmodel

suspend fun onMessageCount(
    count: Int?,
    ok: (Int) -> Unit,
) {
    count ?: return
    ok(count)
}
