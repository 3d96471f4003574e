package com.sylero.wallet.bean

/** A box on sale: its id, the price of one box and how many one order may buy. */
data class ProductBlindBean(val id: Int = 0, val price: String? = null, val buyLimit: Int? = null)
