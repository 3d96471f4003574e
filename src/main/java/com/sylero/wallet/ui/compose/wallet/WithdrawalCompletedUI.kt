/*
 * Renders the order-details screen shown after a withdrawal: a header with a debounced back
 * button, then a rounded card with type, address, hash, date and fee rows. Address, time and fee
 * start as null state holders that a receipt-polling coroutine, started once on entry, fills in
 * using the hash, gas price and the network read from the local view model. Each row comes from a
 * factory whose result is invoked inside a LazyColumn item scope, so updates to those holders
 * recompose only the rows that read them. ShowItem lays out one title/value pair and can shimmer
 * the value while it is loading.
 */
package com.sylero.wallet.ui.compose.wallet

import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.viewmodel.getLocalViewMode
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.bean.NetworkingRouter
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.theme.STYLE_15_500_FF828C96
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.LocalViewMode
import com.zj.shimmer.shimmer
import kotlinx.coroutines.launch

@Composable
fun WithdrawalCompleted(
    navController: NavController,
    type: Int,
    hash: String,
    gasPrice: String,
    value: String,
    assetType: String
) {
    // Keyed on Unit, so the setup runs once when the screen enters composition, and the
    // DisposableEffectResult from WalletPopOnDispose runs its cleanup when the screen leaves.
    DisposableEffect(Unit) {
        WalletPopOnDispose(navController)
    }

    // Null means the value is not known yet; the same holder objects are handed to the poller and
    // to the rows, so a write from the poller triggers recomposition of the row reading it.
    val address = remember { mutableStateOf<String?>(null) }
    val time = remember { mutableStateOf<String?>(null) }
    val fee = remember { mutableStateOf<String?>(null) }

    val viewMode = getLocalViewMode()
    // The cast throws if the router's current value is null or is not a NetworkingRouter, so that
    // state must be set before this screen is shown.
    val network = (viewMode.networkingRouter.value as NetworkingRouter).network

    // The Unit key means polling starts once per entry, and because it runs under the effect's
    // scope it is cancelled when the screen leaves composition; the scope is passed in so the
    // poller can launch its own work there.
    LaunchedEffect(Unit) {
        launch {
            launchWithdrawalReceiptPolling(
                this@LaunchedEffect,
                network,
                hash,
                address,
                fee,
                time,
                gasPrice
            )
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.statusBarsHeight())
        Title(right = {
            var lastClickTime by remember { mutableStateOf(0L) }
            PathImage(
                R.drawable.ic_wallet_back,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // Ignore clicks within 800 ms of the previous one
                        val currentTime = System.currentTimeMillis()
                        // Example with the 800 ms interval: a tap at t=1000 is accepted and
                        // stored; a tap at t=1500 gives 500 and is dropped without updating the
                        // stored time; a tap at t=1900 gives 900 and passes. The first tap always
                        // passes because lastClickTime starts at 0.
                        val timeSinceLastClick = currentTime - lastClickTime
                        if (timeSinceLastClick < VIEW_CLICK_INTERVAL_TIME) return@clickable
                        lastClickTime = currentTime
                        navController.popBackStack()
                    }
            )
        })
        Text(
            text = stringResource(R.string.wallet_order_details),
            style = TextStyle(
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Black,
            ),
            modifier = Modifier.padding(horizontal = 15.dp)
        )
        Spacer(Modifier.height(4.dp))

        // Modifier order matters: the first padding acts as an outer margin, clip and background
        // then fill the rounded card, the border follows the same shape, and the last padding
        // insets the rows.
        LazyColumn(
            modifier = Modifier
                .padding(vertical = 30.dp, horizontal = 15.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            Color(0xFF3C404A),
                            Color(0xFF2A2D33)
                        )
                    )
                )
                .border(
                    1.dp,
                    Color(0xFF626A77),
                    RoundedCornerShape(16.dp)
                )
                .padding(15.dp)
        ) {
            item {
                // This call form and the with(...) { invoke() } form used below both run the
                // returned block with the current item scope as its receiver.
                WithdrawalCompletedTypeItem(type, assetType, value)(this)
            }

            item {
                WithdrawalCompletedAddressItem(address)(this)
            }

            item {
                with(WithdrawalCompletedHashItem(hash)) { invoke() }
            }

            item {
                with(WithdrawalCompletedDateItem(time)) { invoke() }
            }

            item {
                with(WithdrawalCompletedFeeItem(fee)) { invoke() }
            }
        }
    }
}

/**
 * The title takes a fixed 110 dp column, and the value fills the remaining width, aligned to the
 * end.
 */
@Composable
fun ShowItem(title: String, value: String, showShimmer: Boolean) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = title,
            modifier = Modifier.width(110.dp),
            style = STYLE_15_500_FF828C96.copy(
                color = Color(0xFF626A77)
            )
        )
        // While showShimmer is true, the white background gives the shimmer a solid block to
        // animate; otherwise the background is transparent and the plain text shows.
        Text(
            text = value, modifier = Modifier
                .shimmer(showShimmer)
                .weight(1F)
                .background(if (showShimmer) Color.White else Color.Transparent),
            style = STYLE_15_500_FF828C96.copy(
                color = Color(0xFFFFFFFF), textAlign = TextAlign.End
            ),
        )
    }
}
