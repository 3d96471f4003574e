package com.sylero.wallet.bean

/** A rebate: when, how much, and from which invited user. */
data class RebateListBean(
    val createDate: String? = null,
    val rebateAmount: String? = null,
    val userId: Int? = null,
)
