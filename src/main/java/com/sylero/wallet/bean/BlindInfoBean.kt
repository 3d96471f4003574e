package com.sylero.wallet.bean

import com.sylero.wallet.bean.kt.MapDataBean

/** A bought box order while it opens. status is one of the order states of BlindListBean; list, the skins it gave. */
data class BlindInfoBean(val status: String = "INIT", val list: List<MapDataBean> = emptyList()) {
    fun isOpening() = status == "INIT"

    fun isSuccess() = status == "DONE"
}
