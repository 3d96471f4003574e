/*
 * Passes the string to ok only when non-null; empty strings still pass.
 */
package com.sylero.wallet.viewmodel

internal inline fun zipUrlCallback(s: String?, ok: (String) -> Unit) {
    if (s == null) return
    ok(s)
}
