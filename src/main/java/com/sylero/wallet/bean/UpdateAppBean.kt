package com.sylero.wallet.bean

/** The latest app version and where to download it. */
data class UpdateAppBean(val edition: String = "", val fileDownloadUrl: String? = null)
