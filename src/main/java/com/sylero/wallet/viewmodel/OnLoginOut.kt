/*
 * Shows the result text as a toast first, then runs the completion callback.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.core.utils.ToastUtils

private suspend fun onLoginOut(
    result: String,
    completed: () -> Unit,
) {
    ToastUtils.showToast(result)
    completed()
}
