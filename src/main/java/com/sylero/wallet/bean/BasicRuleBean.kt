package com.sylero.wallet.bean

/** The skin rules shown in hints: the upgrade time and the minimum durability. */
data class BasicRuleBean(val basicRule: BasicRule? = null) {
    data class BasicRule(val upTime: String? = null, val minDurable: String? = null)
}
