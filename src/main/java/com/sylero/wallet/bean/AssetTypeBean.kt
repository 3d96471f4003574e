package com.sylero.wallet.bean

/** One in-app account balance: the asset type and its amount as a decimal string. */
data class AssetTypeBean(val assetType: String = "", val amount: String? = null)
