package com.sylero.wallet.bean

/**
 * A bought box order: count, time, what was paid in which asset, and status (INIT, DONE, MINTING,
 * REFUNDING, REFUND). Only a DONE order has a result to open.
 */
data class BlindListBean(
    val id: Int = 0,
    val buyCnt: Int = 0,
    val createTime: String = "",
    val payAmt: String? = null,
    val assetType: String = "",
    val status: String = "INIT",
) {
    val isFinish: Boolean get() = status == "DONE"
}
