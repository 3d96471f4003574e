package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import androidx.navigation.NavController
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.sylero.wallet.R
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.theme.STYLE_28_900
import com.sylero.wallet.ui.compose.account.ChooseWay
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.getLocalViewMode
import kotlinx.coroutines.launch

@Composable
fun WalletMainUI(navController: NavController) {
    // Runs once when this screen enters composition, not on every recomposition, so each visit
    // asks for one balance refresh over the "balance_refresh" channel.
    LaunchedEffect(Unit) {
        Bus.with<String>("balance_refresh").post("")
    }
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color(color = 0xFF282A32)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.statusBarsHeight())

            val showChooseWay = remember { mutableStateOf(false) }
            ChooseWay(navController, showChooseWay)
            Title(right = {
                var lastClickTime = remember { 0L }
                PathImage(
                    data = R.drawable.ic_frame_setup,
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            val currentTimeMillis = System.currentTimeMillis()
                            // ignore clicks within 800 ms of the previous one
                            if (currentTimeMillis - 800 >= lastClickTime) {
                                // Each accepted tap flips the ChooseWay visibility flag, so a
                                // second tap hides it again.
                                showChooseWay.value = showChooseWay.value.not()
                                lastClickTime = currentTimeMillis
                            }
                        }
                        .size(24.dp)
                )
            })
            // The header, both tabs and CurrencyItem all read and write this one mode state, so
            // one tap restyles all of them.
            val isSylero = getLocalViewMode().isSylero()

            Row(
                Modifier
                    .fillMaxWidth()
                    .height(45.dp), Arrangement.Center, Alignment.Top
            ) {
                val rememberCoroutineScope = rememberCoroutineScope()

                var lastClickTime = remember { 0L }
                Text(
                    stringResource(id = R.string.wallet_app_name),
                    Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            val currentTimeMillis = System.currentTimeMillis()
                            // The timestamp starts at 0, so the first click always passes. With a
                            // click accepted at t, another at t+500 is ignored and one at t+800 is
                            // accepted, because the check uses >=.
                            if (currentTimeMillis - 800 >= lastClickTime) {
                                // This tab sets the mode from a coroutine, while the wallet tab
                                // below writes the state directly.
                                rememberCoroutineScope.launch {
                                    isSylero.value = true
                                }
                                lastClickTime = currentTimeMillis
                            }
                        },
                    style = STYLE_28_900.copy(
                        brush = if (isSylero.value) {
                            Brush.horizontalGradient(colors = listOf(Color(0xFF71DC8C), Color(0xFF36B07D)))
                        } else {
                            Brush.horizontalGradient(colors = listOf(Color(0xFF8B93A0), Color(0xFF8B93A0)))
                        }
                    )
                )
                Spacer(modifier = Modifier.width(32.dp))
                var lastWalletClickTime = remember { 0L }
                Text(
                    stringResource(id = R.string.wallet_app_wallet),
                    Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            val currentTimeMillis = System.currentTimeMillis()
                            // This tab has its own timestamp, so switching between the two tabs is
                            // not throttled. Only repeat clicks on the same tab are.
                            if (currentTimeMillis - 800 >= lastWalletClickTime) {
                                isSylero.value = false
                                lastWalletClickTime = currentTimeMillis
                            }
                        },
                    style = STYLE_28_900.copy(
                        brush = if (isSylero.value.not()) {
                            Brush.horizontalGradient(colors = listOf(Color(0xFF71DC8C), Color(0xFF36B07D)))
                        } else {
                            Brush.horizontalGradient(colors = listOf(Color(0xFF8B93A0), Color(0xFF8B93A0)))
                        }
                    )
                )
            }

            val isCurrency = remember {
                mutableStateOf(true)
            }

            // The pager is remembered and starts on page 0, so its page survives recomposition.
            val pagerState: PagerState = rememberPagerState(0)
            val localViewMode = getLocalViewMode()
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Fixed keys 1 and 2 keep the header and currency rows' item state tied to them.
                // The last item has no key and is keyed by its position.
                item(key = 1) {
                    WalletHeaderItem(isSylero, navController)
                }
                item(key = 2) {
                    CurrencyItem(
                        isCurrency,
                        pagerState,
                        isSylero,
                        localViewMode,
                        navController
                    )
                }
                item {
                    WalletItems()
                }
            }
        }
    }
}
