package com.sylero.wallet.bean

/** One ledger entry in detail; tblSkinNftEntity is the skin when assetType is SKIN. */
data class TokenDetailsBean(
    val assetType: String? = null,
    val amount: String? = null,
    val tblSkinNftEntity: SkinListBean? = null,
    val toAddr: String? = null,
    val hash: String? = null,
    val netFee: String? = null,
    val createDate: String? = null,
)
