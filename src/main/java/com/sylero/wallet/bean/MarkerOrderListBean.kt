package com.sylero.wallet.bean

/** A market order: the skin, its price, the buyer and status (INIT, HOLD, DONE, REFUND). */
data class MarkerOrderListBean(
    val id: String = "",
    val picUrl: String? = null,
    val rarity: String? = null,
    val level: String? = null,
    val status: String = "",
    val amount: String? = null,
    val buyUserId: String = "",
    val orderTime: String? = null,
) {
    fun showOrderTime() = orderTime
}
