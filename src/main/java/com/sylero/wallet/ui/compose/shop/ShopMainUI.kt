/*
 * Draws the shop's main screen on a dark background. A title bar sits at the top: its left and
 * right icons open the order list and the personal center, and its centre holds an account chooser
 * and a balance. Below it, a two-tab row switches between blind-box and market content. The tab
 * selection is read from and written to `isMarket` on the local view-mode object, not kept in this
 * composable. Every tap goes through the throttled `click` modifier.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.theme.STYLE_28_900
import com.sylero.wallet.ui.compose.popBackStackMain
import com.sylero.wallet.ui.compose.account.ChooseWay
import com.sylero.wallet.ui.compose.common.Balance
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.getLocalViewMode

// Click without indication that ignores taps arriving within [time] ms of the last accepted one.
@Composable
private inline fun Modifier.click(time: Int = VIEW_CLICK_INTERVAL_TIME, crossinline onClick: () -> Unit): Modifier {
    // Each call site remembers its own timestamp, so every clickable element is throttled on its
    // own. Starting at 0 lets the first tap through.
    val lastClickTime = remember { mutableStateOf(0L) }
    return clickable(
        interactionSource = MutableInteractionSource(),
        indication = null,
    ) {
        val currentTimeMillis = System.currentTimeMillis()
        // With an interval of 500, a last accepted tap at 10,000 and a new tap at 10,300, the
        // check is 9,800 ≥ 10,000, which fails, so the tap is ignored. A tap at 10,500 gives
        // 10,000 ≥ 10,000 and is accepted.
        if (currentTimeMillis - time >= lastClickTime.value) {
            onClick()
            // Only accepted taps update the timestamp, so ignored taps do not extend the blocking
            // window.
            lastClickTime.value = currentTimeMillis
        }
    }
}

@Composable
fun ShopMainUI(navController: NavController) {
    Column(Modifier.fillMaxSize().background(Color(0xFF282A32))) {
        // The same view-mode object serves the balance action and the tab state below.
        val viewMode = getLocalViewMode()
        Spacer(modifier = Modifier.statusBarsHeight())
        Title(
            // The box order list (OpenOderList).
            left = {
                PathImage(
                    data = R.drawable.ic_bill,
                    modifier = Modifier.size(24.dp).click {
                        navController.navigate(Screen.Shop.openOderList)
                    }
                )
            },
            right = {
                PathImage(
                    data = R.mipmap.wallet_me,
                    modifier = Modifier.size(36.dp).click {
                        navController.navigate(Screen.Home.personalCenter)
                    }
                )
            },
            center = {
                val isShowSelectAccount = remember { mutableStateOf(false) }
                ChooseWay(navController, isShowSelectAccount)
                Balance {
                    // The `isSylero` flag is set before `popBackStackMain` is called with the
                    // wallet route.
                    viewMode.isSylero.value = true
                    popBackStackMain(navController, Screen.Wallet.route)
                }
            }
        )
        Spacer(modifier = Modifier.height(18.dp))

        // The active tab gets this green gradient.
        val blindBoxColors = Brush.horizontalGradient(
            listOf(Color(0xFF71DC8C), Color(0xFF36B07D)),
        )
        // Both colour stops are equal, so the inactive tab is drawn in solid grey.
        val blindBoxColorsDisable = Brush.horizontalGradient(
            listOf(Color(0xFF828C96), Color(0xFF828C96)),
        )
        // Reading `isMarket.value` in the tab styles and in the branch below makes this column
        // recompose whenever the tab changes.
        val isMarket = viewMode.isMarket
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tapping the tab that is already selected just writes `false` again.
            Text(
                text = stringResource(id = R.string.wallet_blindbox),
                modifier = Modifier.click { isMarket.value = false },
                style = STYLE_28_900.copy(
                    brush = if (!isMarket.value) blindBoxColors else blindBoxColorsDisable,
                ),
            )
            Spacer(modifier = Modifier.width(24.dp))
            // Selects the market tab, which swaps the gradient onto this label and the grey brush
            // onto the blind-box label.
            Text(
                text = stringResource(id = R.string.wallet_market),
                modifier = Modifier.click { isMarket.value = true },
                style = STYLE_28_900.copy(
                    brush = if (isMarket.value) blindBoxColors else blindBoxColorsDisable,
                ),
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Only one of the two content composables is in composition at a time. Switching tabs
        // therefore drops the other one's remembered state.
        if (isMarket.value) ShowMarketUI(navController) else ShowShopUI(navController)
    }
}
