/*
 * On the Main dispatcher, passes the string through toEmptyString so the callback always receives
 * a non-null String.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.core.kt.toEmptyString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun onCheckPwd(
    s: String?,
    ok: (String) -> Unit,
) = withContext(Dispatchers.Main) {
    ok(s.toEmptyString())
}
