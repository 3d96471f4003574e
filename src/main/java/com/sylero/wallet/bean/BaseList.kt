package com.sylero.wallet.bean

/** One page of a paged list; records is null when the server sends none. */
data class BaseList<T>(val records: List<T>? = null)
