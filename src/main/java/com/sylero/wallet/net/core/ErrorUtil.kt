package com.sylero.wallet.net.core

import com.sylero.wallet.bean.FailDataException
import retrofit2.HttpException

/** Turns a failed request into the FailDataException (code, message) the screens show. */
object ErrorUtil {
    fun getErrorData(e: Exception): FailDataException =
        if (e is HttpException) FailDataException(e.code(), e.message()) else FailDataException.getErrorData(e)

    fun getErrorData(message: String, code: Int) = FailDataException(code, message)

    fun getErrorMessage(e: Exception): String = getErrorData(e).message.orEmpty()
}
