/*
 * Lazy-list item that only renders SkinShowUI with the given navigation controller.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
fun LazyItemScope.SkinShowItem(navController: NavController) {
    SkinShowUI(navController)
}
