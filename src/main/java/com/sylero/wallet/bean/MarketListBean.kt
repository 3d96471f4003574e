package com.sylero.wallet.bean

/** A skin listed on the market, with its seller and price. */
data class MarketListBean(
    val id: String = "",
    val sellUserId: String = "",
    val rarity: String? = null,
    val level: String? = null,
    val amount: String? = null,
    private val picUrl: String? = null,
) {
    fun getPicUrl() = picUrl
}
