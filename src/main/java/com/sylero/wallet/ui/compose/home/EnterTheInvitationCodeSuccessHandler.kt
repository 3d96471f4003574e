/*
 * Success callback for a load state; its invoke takes no action.
 */
package com.sylero.wallet.ui.compose.home

import com.sylero.wallet.net.core.LoadState

object EnterTheInvitationCodeSuccessHandler : (LoadState.Success) -> Unit {
    override fun invoke(it: LoadState.Success) {
    }
}
