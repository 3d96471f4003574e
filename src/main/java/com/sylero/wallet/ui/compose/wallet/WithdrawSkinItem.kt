/*
 * Renders an external skin list item whose click navigates to the skin withdrawal screen, passing
 * the SKIN asset type, the clicked value and the picture URL state.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavController

import com.sylero.wallet.bean.kt.AssetType

@Composable
fun LazyItemScope.WithdrawSkinItem(index: Int, navController: NavController) {
    // The state is handed to ExternalSkinListItem, and the click reads its value only when it
    // fires.
    val picUrlString = remember { mutableStateOf("") }
    ExternalSkinListItem(index, picUrlString = picUrlString, onClick = {
        navController.withdrawSkin(AssetType.SKIN.assetType, it, picUrlString.value)
    })
}
