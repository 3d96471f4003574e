/*
 * Holds one income amount and its mint time, both kept as strings.
 */
package com.sylero.wallet.bean.kt

data class IncomeBean(val income: String, val mintTime: String)
