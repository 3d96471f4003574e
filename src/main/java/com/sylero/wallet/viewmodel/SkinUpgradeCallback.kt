/*
 * Posts balance_refresh on Bus, toasts msg, then calls ok, with no null check on input.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.utils.ToastUtils

internal suspend inline fun skinUpgradeCallback(msg:String, ok: () -> Unit) {
    Bus.with<Any>("balance_refresh").post("")
    ToastUtils.showToast(msg)
    ok()
}
