package com.sylero.wallet.bean

/** A bought box order while it opens. status is one of the order states of BlindListBean. */
data class BlindInfoBean(val status: String = "INIT") {
    fun isOpening() = status == "INIT"

    fun isSuccess() = status == "DONE"
}
