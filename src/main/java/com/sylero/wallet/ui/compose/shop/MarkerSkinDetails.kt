package com.sylero.wallet.ui.compose.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.bean.MarketDetailsBean
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_28_900
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.ShopViewModel

/**
 * Marker skin details screen: the top bar with its back button, the title row,
 * and the skin or order details loaded through the shop view model.
 */
@Composable
fun MarkerSkinDetails(
    navController: NavController,
    type: String,
    orderId: String,
    skinId: String
) {
    val model: ShopViewModel = viewModel()
    // Starts as Empty and is shared with LoadingState, which reflects the first load.
    val loadState: MutableState<LoadState> = remember { mutableStateOf(LoadState.Empty) }
    LoadingState(loadState = loadState) {}
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32))
    ) {
        Spacer(Modifier.statusBarsHeight())
        Title(right = {
            // Throttles repeated taps on the back button to one per 800 ms
            var lastClickTime = remember { 0L }
            PathImage(
                data = R.drawable.ic_wallet_back,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                    ) {
                        val now = System.currentTimeMillis()
                        if (now - lastClickTime >= 800) {
                            lastClickTime = now
                            navController.popBackStack()
                        }
                    }

            )
        })
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start
        ) {
            // Type "3" shows the order-details title; every other type shows the skin-details
            // title.
            Text(
                text = stringResource(if (type == "3") R.string.wallet_order_details else R.string.wallet_skin_details),
                style = STYLE_28_900
            )
            Spacer(modifier = Modifier.weight(1f))
        }
        // Stays null until one of the loader callbacks delivers a result.
        val marketBean: MutableState<MarketDetailsBean?> = remember { mutableStateOf(null) }
        val state = remember { mutableStateOf(0) }
        // Keyed on state.value, so any change to it reruns the load; the same value never triggers
        // a second fetch.
        LaunchedEffect(state.value) {
            // An orderId of "-1" means there is no order, so the details are loaded by skinId
            // instead.
            if (orderId != "-1") {
                model.markerSkinInfo(orderId,
                    if (state.value <= 0) loadState else null,
                    { marketBean.value = it }
                )
            } else {
                model.mySkininfo(skinId,
                    if (state.value <= 0) loadState else null,
                    { marketBean.value = it }
                )
            }
        }
        // A negative state.value hides both the top and bottom sections while the effect above
        // still runs.
        if (state.value >= 0) {
            ShowTop(marketBean, type, state)
            ShowBottom(marketBean, type, state, navController)
        }
    }
}
