package com.sylero.wallet.bean

/** A home banner: its picture, and for type "2" the web page a tap opens. */
data class BannerData(
    var picDownloadUrl: String? = null,
    var type: String? = null,
    var htmlUrl: String = "",
)
