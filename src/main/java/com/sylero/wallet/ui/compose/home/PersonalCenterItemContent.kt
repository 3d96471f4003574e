package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.screen.Screen

@Composable
internal fun LazyItemScope.PersonalCenterItemContent(navController: NavController) {
    Spacer(modifier = Modifier.height(8.dp))
    // This entry's label is a literal rather than a string resource; it opens the batch
    // registration screen.
    ActionUI(R.drawable.ic_order, "批量注册") { navController.navigate(Screen.Home.hiddenFeatures) }
}
