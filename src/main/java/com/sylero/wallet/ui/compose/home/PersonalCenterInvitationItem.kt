/*
 * Renders the invitation-rebate entry as a lazy-list item, handing its content and navigation to
 * InvitationRebateUI.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

@Composable
fun LazyItemScope.PersonalCenterInvitationItem(navController: NavController) {
    // Adds an 8dp gap above the entry to separate it from the previous item.
    Spacer(modifier = Modifier.height(8.dp))
    InvitationRebateUI(navController)
}
