package com.sylero.wallet.bean

/** A failed request or chain call: the server's (or node's) code and message. */
class FailDataException(val code: Int, override val message: String?) : Exception(message) {
    companion object {
        @JvmStatic
        fun getErrorData(code: Int, message: String?) = FailDataException(code, message)

        @JvmStatic
        fun getErrorData(t: Throwable?) = t as? FailDataException ?: FailDataException(-1, t?.message)
    }
}
