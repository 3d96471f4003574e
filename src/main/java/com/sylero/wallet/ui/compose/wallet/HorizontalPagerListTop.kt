/*
 * Adds two items to a lazy list, the mystery section first and then its mapped counterpart. Both
 * are built from the same view model and navigation controller.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.lazy.LazyListScope
import androidx.navigation.NavController
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.viewmodel.LocalViewMode

internal class HorizontalPagerListTop(
    private val localViewMode: LocalViewMode,
    private val navController: NavController
) : Function2<LazyListScope, List<SkinListBean>, Unit> {
    override fun invoke(scope: LazyListScope, it: List<SkinListBean>) {
        scope.item {
            with(HorizontalPagerListMystery(localViewMode, navController)) { invoke() }
        }
        scope.item {
            with(HorizontalPagerListMysteryMapped(localViewMode, navController)) { invoke() }
        }
    }
}
