/*
 * Returns early on null, so ok receives only a non-null bean.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.bean.AppWithdrawResultBean

internal inline fun withdrawStatusCallback(bean: AppWithdrawResultBean?, ok: (AppWithdrawResultBean) -> Unit) {
    if (bean == null) return
    ok(bean)
}
