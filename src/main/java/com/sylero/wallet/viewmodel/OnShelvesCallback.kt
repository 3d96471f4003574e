/*
 * Ignores a null bean; otherwise posts MarkerOrderList_refresh on Bus, then passes the bean to ok.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.bean.OnShelvesBean
import com.sylero.wallet.core.bus.Bus

internal suspend inline fun onShelvesCallback(
    bean: OnShelvesBean?, ok: (OnShelvesBean) -> Unit
) {
    if (bean == null) return
    Bus.with<Any>("MarkerOrderList_refresh").post("")
    ok(bean)
}
