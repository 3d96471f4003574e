/*
 * Posts MarkerOrderList_refresh on Bus, then calls ok with no arguments.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.core.bus.Bus

internal suspend inline fun updateCallback(ok: () -> Unit) {
    Bus.with<Any>("MarkerOrderList_refresh").post("")
    ok()
}
