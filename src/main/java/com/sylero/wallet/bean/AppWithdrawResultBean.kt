package com.sylero.wallet.bean

/** The state of a withdrawal: still opening, or finished with or without success; amount and total in assetType. */
data class AppWithdrawResultBean(
    val isOpening: Boolean = true,
    val isFinished: Boolean = false,
    val isSuccess: Boolean = false,
    val assetType: String = "",
    val amount: String = "",
    val total: String = "",
)
