/*
 * Holds one transaction record and renders its amount for display.
 */
package com.sylero.wallet.bean.kt

import com.sylero.wallet.core.kt.setScale
import com.sylero.wallet.core.kt.toEmptyString

/**
 * 交易记录
 */
class AccountFlowListBean(
    val amount: String,
    val assetType: String,
    val bizId: String,
    val bizType: Int,
    val createDate: String,
    val fromUid: Int,
    val id: Int,
    val toUid: Int,
    val tokenId: String,
){

    /**
     * Rounds amount with setScale keyed by the asset type, strips trailing zeros and prepends the
     * bizTypeBean prefix.
     */
    fun getAmountString(bizTypeBean: BizTypeBean): String{
        return bizTypeBean.prefix + amount.setScale(assetType.toEmptyString()).stripTrailingZeros().toPlainString()
    }

}
