package com.sylero.wallet.bean

/** The logged-in user's profile: id, own invitation code and how many users it invited. */
data class AppUserBean(
    val id: Int = 0,
    val inviteCode: String? = null,
    val invitationCount: String? = null,
)
