package com.sylero.wallet.ui.compose.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sylero.wallet.R
import com.sylero.wallet.bean.Consumption
import com.sylero.wallet.bean.MarketDetailsBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_14_500
import com.sylero.wallet.theme.STYLE_15_900
import com.sylero.wallet.ui.compose.common.BaseWalletDialog
import com.sylero.wallet.ui.compose.common.ShowLoadingShop
import com.sylero.wallet.viewmodel.ShopViewModel

// Repair dialog of the marker skin details screen. It shows the loading
// state, the repair hint, and the spend and balance figures.
@Composable
fun ShowRepairDialog(
    showRepairDialog: MutableState<Boolean>,
    repairHintString: MutableState<String>,
    marketDetails: MarketDetailsBean,
    consumption: MutableState<Consumption?>,
    refresh: MutableState<Int>,
    onClick: () -> Unit
) {
    val shopViewModel: ShopViewModel = viewModel()
    // remember keeps this flag across recompositions. Without it, the progress dialog would close
    // on every redraw.
    val showInTheShelf = remember {
        mutableStateOf(false)
    }
    // The state starts as Empty and is updated only by skinRepair. The progress dialog therefore
    // has nothing to report until a repair has been started.
    val inTheShelfState = remember { mutableStateOf<LoadState>(LoadState.Empty) }
    val skinTitle = stringResource(id = R.string.wallet_state_skin)
    val repairProgresstring = stringResource(id = R.string.wallet_repairs_progress)
    val successfulMaintenance = stringResource(id = R.string.wallet_successful_maintenance)
    val failureRepair = stringResource(id = R.string.wallet_failure_repair)
    val backToShelves = stringResource(id = R.string.wallet_shelves)
    // Arguments are passed by position, so their order must match ShowLoadingShop's parameter
    // list.
    ShowLoadingShop(
        showInTheShelf,
        skinTitle,
        repairProgresstring,
        failureRepair,
        successfulMaintenance,
        null,
        inTheShelfState,
        "",
        null,
        "",
        null,
        backToShelves,
        null
    ) {
        // Closing the progress dialog happens on every result. onClick runs only when the callback
        // reports true.
        showInTheShelf.value = false
        if (it) {
            onClick()
        }
    }
    // Despite its name, onCancel is the action that starts the repair. It opens the progress
    // dialog before closing this one, so one of the two dialogs is always on screen. skinRepair
    // receives inTheShelfState so the progress dialog can follow the request.
    BaseWalletDialog(
        showRepairDialog,
        title = stringResource(id = R.string.wallet_state_skin),
        rightClick = {
            showInTheShelf.value = true
            showRepairDialog.value = false
            shopViewModel.skinRepair(
                marketDetails.id,
                inTheShelfState
            ) {
                // This runs only through skinRepair's completion callback. Bumping the counter
                // changes refresh, which lets anything reading it reload after a repair.
                refresh.value = refresh.value + 1
            }
        }
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            PathImage(
                data = R.drawable.ic_load_ing,
                modifier = Modifier
                    .size(99.dp)
            )
            Spacer(modifier = Modifier.height(22.dp))
            Text(
                text = repairHintString.value,
                modifier = Modifier.padding(horizontal = 13.dp),
                style = STYLE_15_900,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(16.dp))
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(color = Color(0xff626a77))
            )
            // The fixed 76dp height gives the vertical divider's fillMaxHeight a bounded height to
            // fill.
            Row(
                modifier = Modifier.height(76.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both columns use weight 1F, so the spend and balance halves split the row width
                // equally.
                Column(
                    modifier = Modifier
                        .weight(1F)
                        .padding(start = 13.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The green square is the legend mark for the spend figure. The balance
                        // column uses a red one.
                        Spacer(
                            modifier = Modifier
                                .size(10.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(Color(0xff00ff85))
                        )
                        Spacer(modifier = Modifier.width(2.dp))
                        Text(
                            text = stringResource(R.string.wallet_spend),
                            style = STYLE_14_500.copy(color = Color(0xff8b93a0))
                        )
                    }
                    Spacer(modifier = Modifier.height(6.dp))
                    // Before consumption loads it is null. The safe call then passes null to the
                    // formatter rather than failing here. The amount is formatted as BToken.
                    Text(
                        text = "${consumption.value?.repair.toFormatWalletByAssetType(AssetType.BToken.assetType)} ${AssetType.BToken.showName}",
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(1.dp)
                        .background(color = Color(0xff626a77))
                )
                Column(
                    modifier = Modifier
                        .weight(1F)
                        .padding(start = 13.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(
                            modifier = Modifier
                                .size(10.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(Color(0xffff2149))
                        )
                        Spacer(modifier = Modifier.width(2.dp))
                        Text(
                            text = stringResource(R.string.wallet_balance),
                            style = STYLE_14_500.copy(color = Color(0xff8b93a0))
                        )
                    }
                    Spacer(modifier = Modifier.height(6.dp))
                    // The balance uses the same null handling and BToken formatting as the spend
                    // figure, so the two stay comparable.
                    Text(
                        text = "${consumption.value?.account.toFormatWalletByAssetType(AssetType.BToken.assetType)} ${AssetType.BToken.showName}",
                    )
                }
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(color = Color(0xff626a77))
            )
        }

    }
}
