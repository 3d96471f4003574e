/*
 * Share callback that ignores its UpdateAppBean argument. It passes the context, the invite code
 * and a fixed site string to share.
 */
package com.sylero.wallet.ui.compose.home

import android.content.Context
import com.sylero.wallet.bean.UpdateAppBean
import com.sylero.wallet.view.share

class InvitationRebateShareHandler(
    private val context: Context, private val inviteCode: String
) : (UpdateAppBean) -> Unit {
    override fun invoke(it: UpdateAppBean) {
        share(
            context,
            inviteCode,
            "https://www.app-site.example"
        )
    }
}
