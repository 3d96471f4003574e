package com.sylero.wallet.bean

/** A repair quote: the balance of the paying asset (account) and the repair cost. */
data class Consumption(val account: String? = null, val repair: String? = null)
