/*
 * Switches to the Main dispatcher and runs the callback there, suspending until done.
 */
package com.sylero.wallet.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun onCheckInviteCode(
    ok: () -> Unit,
) = withContext(Dispatchers.Main) {
    ok()
}
