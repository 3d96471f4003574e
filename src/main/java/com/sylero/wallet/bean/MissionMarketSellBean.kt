package com.sylero.wallet.bean

/** A sale request: a new listing names skinId, a price change names marketplaceSkinId. */
data class MissionMarketSellBean(
    val skinId: String? = null,
    val marketplaceSkinId: String? = null,
    val price: String = "",
)
