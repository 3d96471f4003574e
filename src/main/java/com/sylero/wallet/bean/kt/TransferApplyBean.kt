/*
 * Carries an address, a bind value and an apply id as strings.
 */
package com.sylero.wallet.bean.kt

data class TransferApplyBean(val address: String, val bind: String, val applyId: String)
