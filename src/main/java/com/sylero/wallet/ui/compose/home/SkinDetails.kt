/*
 * Builds the skin details screen and a reusable stat-bar column, and starts loading a skin package
 * through the view model. SkinDetailsUI fetches the skin once with ShopViewModel.nftSkinInfo and
 * keeps the result and its in-use flag in remembered state holders. It hands those same holders to
 * SkinDetailsItemContent and skinListItem, so their writes recompose this screen. A Bus event
 * named refresh_skinListBean refetches the same id later. showLoadSkin asks zipUrl for a URL and
 * then passes it to loadSkin inside the view model's scope.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_12_500
import com.sylero.wallet.ui.compose.common.Balance
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.ui.compose.common.VerticalProgress
import com.sylero.wallet.viewmodel.ShopViewModel
import com.sylero.wallet.viewmodel.getLocalViewMode
import kotlinx.coroutines.launch

@Composable
fun SkinDetailsUI(
    navController: NavController,
    use: Boolean,
    id: String,
) {
    // Resolved from the nearest ViewModelStoreOwner, so it survives recomposition and is shared
    // with other composables under the same owner.
    val viewModel: ShopViewModel = viewModel(ShopViewModel::class.java)
    val loadState = remember { mutableStateOf<LoadState>(com.sylero.wallet.net.core.LoadState.Empty) }
    val rememberSkinListBean = remember { mutableStateOf<SkinListBean?>(null) }
    // This holder is never written in this function; it is only passed on to
    // SkinDetailsItemContent.
    val beforeUpgradeSkinListBean = remember { mutableStateOf<SkinListBean?>(null) }
    // Starts from the navigation argument so the in-use state shows before the fetch returns; the
    // fetch callback then replaces it with used == 1.
    val rememberUse = remember { mutableStateOf(use) }
    LoadingState(loadState) { }
    // A null key never changes, so this block runs only on first composition; its coroutine scope
    // is passed to the Bus as the owner of the registration.
    LaunchedEffect(key1 = null) {
        viewModel.nftSkinInfo(id, loadState) { skinListBean ->
            run {
                rememberSkinListBean.value = skinListBean
                rememberUse.value = skinListBean?.used == 1
            }
        }

        // On a refresh event the skin is refetched with a throwaway LoadState, so LoadingState
        // shows no loader. The result is applied only when the event's id, parsed as an Int,
        // equals the shown skin_id; with no bean loaded yet the comparison is false and the event
        // is ignored. For example, event "12" with skin_id 12 updates the screen, while "13" does
        // nothing.
        Bus.with<String>("refresh_skinListBean").register(this) { skinId ->
            viewModel.nftSkinInfo(id, mutableStateOf<LoadState>(LoadState.Empty)) { skinListBean ->
                if (skinId.toInt() == rememberSkinListBean.value?.skin_id) {
                    rememberSkinListBean.value = skinListBean
                    rememberUse.value = skinListBean?.used == 1
                }
            }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color(0xFF282A32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.statusBarsHeight())
        Title(
            left = {
                // clicks within 800 ms of the last handled one are ignored
                var lastClickTime by remember { mutableStateOf(0L) }
                val modifier = Modifier.size(24.dp).clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    val now = System.currentTimeMillis()
                    // lastClickTime starts at 0, so the first click always passes; only a click
                    // that passes resets the window.
                    if (now - lastClickTime >= VIEW_CLICK_INTERVAL_TIME) {
                        lastClickTime = now
                        navController.navigateUp()
                    }
                }
                PathImage(R.drawable.ic_wallet_back, modifier = modifier)
            },
            right = {
                val viewMode = getLocalViewMode()
                Balance(onClick = WalletSkinSelectAction(viewMode, navController))
            })
        Spacer(modifier = Modifier.height(8.dp))
        // The first item is the detail content, invoked with the item scope; the second lists
        // skins from the same bean holder.
        LazyColumn{
            item {
                SkinDetailsItemContent(
                    rememberSkinListBean,
                    viewModel,
                    loadState,
                    navController,
                    rememberUse,
                    beforeUpgradeSkinListBean,
                    id
                )(this)
            }
            item {
                skinListItem(rememberSkinListBean)
            }
        }
    }
}

/**
 * Draws one stat column: an optional gain label, a 15×100 dp vertical bar built from percentage
 * and addNum, then the value and a grey title. The gain label appears only when addNum > 0, and
 * the value turns green in that same case. For addNum 0 or below the label is omitted and the
 * value is white; with addNum 3, "+3" shows above the bar.
 */
@Composable
fun DetailsPropertyItemUI(
    modifier: Modifier,
    addNum: Int = 0,
    percentage: Int,
    bottomString: String,
    title: String
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            if (addNum > 0) {
                Text(
                    text = "+$addNum",
                    style = STYLE_12_500.copy(color = if (addNum > 0) Color(0xFF36B07D) else Color.White),
                )
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        VerticalProgress(percentage, addNum, modifier = Modifier.width(15.dp).height(100.dp))
        Spacer(modifier = Modifier.height(10.dp))
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = bottomString, style = STYLE_12_500.copy(color = if (addNum > 0) Color(0xFF36B07D) else Color.White)
            )
        }

        Spacer(modifier = Modifier.height(2.dp))
        Text(text = title, style = STYLE_12_500.copy(color = Color(0xFF828C96)))

    }
}

/**
 * Returns at once. zipUrl reports progress to loadState, and once it yields a URL, loadSkin runs
 * in a new coroutine in viewModelScope, which keeps running after the calling screen leaves
 * composition and is cancelled when the view model is cleared. showLoadSkin never calls onSuccess
 * itself; it only passes it through.
 */
fun showLoadSkin(
    viewModel: ShopViewModel,
    nftId: String,
    loadState: MutableState<LoadState>?,
    showDialog: MutableState<Boolean>?,
    isSilence: Boolean = false,
    onSuccess: () -> Unit
) {
    viewModel.zipUrl(nftId, loadState, viewModel.viewModelScope) { url ->
        viewModel.viewModelScope.launch {
            // Arguments are passed by position in loadSkin's order, which differs from this
            // function's parameter order.
            loadSkin(
                loadState,
                nftId,
                viewModel,
                onSuccess,
                isSilence,
                showDialog,
                url,
            )
        }
    }
}
