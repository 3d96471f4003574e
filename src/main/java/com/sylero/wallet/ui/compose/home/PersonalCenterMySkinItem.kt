package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.sylero.wallet.R
import com.sylero.wallet.screen.Screen

/**
 * Fits the lazy-list item content type, so it can be passed as an item directly. The spacer adds an 8dp gap above the row.
 */
@Composable
fun LazyItemScope.PersonalCenterMySkinItem(navController: NavController) {
    Spacer(modifier = Modifier.height(8.dp))
    ActionUI(R.drawable.ic_order, stringResource(id = R.string.wallet_my_skin)) {
        navController.navigate(Screen.Home.mySkinList)
    }
}
