package com.sylero.wallet.bean

/** A new market listing: its id and when it is taken off again. */
data class OnShelvesBean(val id: String = "", val time: String? = null)
