package com.sylero.wallet.bean

/**
 * A skin on (or off) the market: ids, status ("1" idle, "2" in use, "5"/"6"/HOLD/INIT listed,
 * "7"/DONE sold), the skin's attributes, and the texts and dates of the listing.
 */
data class MarketDetailsBean(
    val id: String = "",
    val skinId: String = "",
    val status: String = "",
    val isMain: String = "0",
    val durability: String? = null,
    val maxDurability: String? = null,
    val luck: Int? = null,
    val endurance: Int? = null,
    val quality: Int? = null,
    val efficiency: Int? = null,
    val amount: String? = null,
    val sellDate: String? = null,
    val endDate: String? = null,
    val sellTimeString: String? = null,
    val timeString: String? = null,
    val statusString: String? = null,
    val level: String? = null,
    val picUrl: String? = null,
    val rarity: String? = null,
    val tokenId: String? = null,
) {
    fun isDone() = status == "7" || status == "DONE"
}
