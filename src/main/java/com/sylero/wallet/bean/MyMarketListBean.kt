package com.sylero.wallet.bean

/** One of the user's skins in the market list: the skin, its order, status and price. */
data class MyMarketListBean(
    val id: String = "",
    val orderId: String = "",
    val status: String = "",
    val statusString: String? = null,
    val rarity: String? = null,
    val picUrl: String? = null,
    val level: String? = null,
    val amount: String? = null,
)
