/*
 * Turns the captured response's message and code into a failure object and passes it to the
 * supplied error callback when invoked.
 */
package com.sylero.wallet.ui.compose.common

import com.sylero.wallet.bean.FailDataException
import com.sylero.wallet.bean.kt.BaseData
import com.sylero.wallet.net.core.ErrorUtil

private class RefreshErrorHandler(
    private val err: suspend (FailDataException) -> Unit,
    private val data: BaseData<*>,
) : suspend (String) -> Unit {
    override suspend fun invoke(message: String) {
        // The built failure comes from the response itself, not from the incoming argument.
        val errorData = ErrorUtil.getErrorData(data.message, data.code)
        err(errorData)
    }
}
