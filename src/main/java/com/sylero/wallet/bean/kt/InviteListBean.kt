package com.sylero.wallet.bean.kt

/** A user who signed up with the current user's invitation code. */
data class InviteListBean(val id: Int = 0)
