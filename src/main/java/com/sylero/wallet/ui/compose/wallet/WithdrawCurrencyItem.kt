/*
 * Adds one lazy-list item that draws a rounded gradient card with box images and a handling-fee
 * line for the given asset. The fee and a load state are both held as remembered state inside the
 * item. A one-time effect asks WalletViewModel.withdrawFee for the fee, passing in the load state
 * for LoadingState to render and a callback that stores the result. Writing the fee state
 * recomposes the text line, which shows "-" until the callback has fired.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.lifecycle.viewmodel.compose.viewModel
import com.sylero.wallet.viewmodel.WalletViewModel
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_12_500_FFFFFFFF
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.viewmodel.LocalViewMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Declared as an extension on LazyListScope so it can be called inside a LazyColumn builder;
 * assetType chooses whose withdrawal fee is requested.
 */
internal fun LazyListScope.WithdrawCurrencyItem(
    localViewMode: LocalViewMode,
    assetType: String
) {
    item {
        Column(
            Modifier
                .padding(horizontal = 15.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            Color(0xFF3C404A), Color(0xFF2A2D33)
                        )
                    )
                )
                .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp))
                .padding(vertical = 24.dp, horizontal = 10.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The spacer and the image each take weight 1f, so they split this column's height
            // equally and the image sits in the lower half.
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier.fillMaxSize()) {
                Spacer(modifier = Modifier.weight(1f))
                PathImage(R.drawable.ic_box_ui_bottom, modifier = Modifier.weight(1f))
            }
            // Remembered so the fee survives recomposition; null means no fee has arrived yet.
            val handlingFee = remember {
                mutableStateOf<String?>(null)
            }
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                PathImage(R.mipmap.box_ui, modifier = Modifier.width(160.dp))
                Spacer(modifier = Modifier.height(12.dp))
                // With no fee the line reads like "label:-  TOKEN", and once a fee of 0.5 arrives
                // it becomes "label:0.5  TOKEN".
                Text(
                    text = "${stringResource(id = R.string.wallet_handling_fee)}:${handlingFee.value ?: "-"}  ${localViewMode.networkingRouter.value!!.tokenName()}",
                    style = STYLE_12_500_FFFFFFFF
                )
            }
            // Starts as Empty; withdrawFee receives this same state object, and LoadingState
            // renders whatever it is set to.
            val loadState = remember {
                mutableStateOf<LoadState>(LoadState.Empty)
            }
            LoadingState(loadState = loadState) { }

            // Loads the withdrawal fee of the asset to show as its handling fee
            val walletViewModel: WalletViewModel = viewModel()
            // Keyed on Unit, so the fetch starts once when the item enters composition rather than
            // on every recomposition; if the item leaves composition and comes back, the
            // remembered states reset and the fetch runs again.
            LaunchedEffect(key1 = Unit, block = {
                walletViewModel.withdrawFee(assetType, loadState) { handlingFee.value = it }
            })
        }
    }
}
