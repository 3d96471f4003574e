package com.sylero.wallet.bean

/**
 * A message: type "1"/"2" is about the market skin msgId, "3" is a text message. typeImage and
 * typeHead are the icon and title of its type.
 */
data class NoticeMessageBean(
    val id: String = "",
    val msgId: String = "",
    val type: String = "",
    val isUnread: Boolean = false,
    val createDate: String? = null,
    val typeImage: String = "",
    val typeHead: String? = null,
    val msg: String = "",
)
