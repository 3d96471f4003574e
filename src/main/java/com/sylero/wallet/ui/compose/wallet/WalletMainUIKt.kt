package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.sylero.wallet.ui.compose.common.StateLazyColumn
import com.sylero.wallet.viewmodel.LocalViewMode
import com.sylero.wallet.viewmodel.ShopViewModel
import com.sylero.wallet.viewmodel.WalletViewModel
import androidx.compose.foundation.layout.Arrangement

/**
 * These are file-level states with one instance per process, not tied to any composition.
 */
var isShowWeb = mutableStateOf(value = false )

var baseUrl = mutableStateOf(value = "")

@Composable
fun HorizontalPagerList(
    isSylero: MutableState<Boolean>,
    localViewMode: LocalViewMode,
    pagerState: PagerState,
    transfer: Boolean=false,
    modifier: Modifier = Modifier,
    navController: NavController,
) {
    // There are exactly two pages: 0 is the fixed list, and 1 depends on isSylero.
    HorizontalPager(
        count = 2,
        modifier = modifier,
        state = pagerState,
        verticalAlignment = Alignment.Top,
        ) { page ->

        when (page) {
            0 -> {

                LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                    content = horizontalPagerListColumn(isSylero, localViewMode, transfer, navController)
                )

            }
            else -> {
                // Reading isSylero.value here recomposes this page when it changes, switching
                // between the shop list and the plain list.
                if (isSylero.value) {
                    // This throws IllegalStateException when no ViewModelStoreOwner is in scope,
                    // rather than continuing without a view model.
                    val shopViewModel: ShopViewModel =
                        viewModel( viewModelStoreOwner = LocalViewModelStoreOwner.current
                                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"))

                    val isLoading = remember { mutableStateOf(false) }
                    // The effect restarts each time isLoading.value flips. The block is remembered
                    // per isLoading holder, so recomposition does not create a new lambda.
                    LaunchedEffect(key1 = isLoading.value, block = remember(isLoading) { horizontalPagerListEffect(isLoading) })
                    StateLazyColumn(
                        modifier = Modifier.fillMaxWidth(),
                        baseData = horizontalPagerListHeader(),
                        refreshing = isLoading,
                        top = horizontalPagerListItem(localViewMode, navController),
                        bottom = horizontalPagerListKey,
                        stateEmptyLayout = {},
                        showItem = horizontalPagerListFooter(navController, isSylero, transfer),
                    )
                } else {
                    val walletViewModel: WalletViewModel =
                        viewModel( viewModelStoreOwner = LocalViewModelStoreOwner.current
                                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"))

                    val amount = remember { mutableStateOf("0") }
                    com.sylero.wallet.viewmodel.localViewMode.networkingRouter
                    LazyColumn(
                        verticalArrangement = Arrangement.spacedBy(1.dp),
                        content = horizontalPagerListEmpty
                    )
                }
            }
        }
    }
}

// Page 0 of the pager is the currency page.
@Composable
fun Linkage(
    pagerState: PagerState,
    isCurrency: MutableState<Boolean>,
) {

    // This runs on every recomposition, so isCurrency follows the pager: true only while page 0 is
    // current, false on page 1.
    isCurrency.value = pagerState.currentPage == 0
}
