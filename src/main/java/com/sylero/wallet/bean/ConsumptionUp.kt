package com.sylero.wallet.bean

/** An upgrade quote, keyed by asset type: the cost of each asset and the user's balance of it. */
data class ConsumptionUp(
    val upgrad: Map<String, String> = emptyMap(),
    val account: Map<String, String> = emptyMap(),
)
