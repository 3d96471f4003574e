/*
 * Posts balance_refresh on Bus, shows s as a toast, then calls ok, always in that order.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.utils.ToastUtils

internal suspend inline fun skinRepairCallback(s: String,ok: () -> Unit) {
    Bus.with<Any>("balance_refresh").post("")
    ToastUtils.showToast(s)
    ok()

}
