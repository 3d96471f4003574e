package com.sylero.wallet.ui.compose.shop

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.bean.Consumption
import com.sylero.wallet.bean.MarketDetailsBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_16_700
import com.sylero.wallet.ui.compose.common.ButtonWallet
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.common.ShowLoadingShop
import com.sylero.wallet.ui.compose.common.WalletDialog
import com.sylero.wallet.viewmodel.AccountViewModel
import com.sylero.wallet.viewmodel.ShopViewModel
import kotlinx.coroutines.launch

@Composable
fun ShowDelistingTips(
    show: MutableState<Boolean>,
    onConfirm: () -> Unit
) {
    // The dialog exists only while show.value is true. Every way out (outside tap or back, cancel,
    // confirm) sets it false.
    if (show.value) {
        // Clearing show here lets a back press or an outside tap close the dialog.
        Dialog(onDismissRequest = { show.value = false }) {
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(16.dp)
            ) {
                // Title
                Text(
                    text = stringResource(R.string.wallet_tip),
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color.Black
                    ),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )

                Spacer(modifier = Modifier.height(24.dp))

                // Message
                Text(
                    text = stringResource(R.string.wallet_really_stopping),
                    style = TextStyle(
                        fontSize = 16.sp,
                        color = Color.Black
                    ),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )

                Spacer(modifier = Modifier.height(24.dp))

                // Buttons
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // Both buttons take weight(1f), so with the 5 dp spacer they split the row
                    // evenly.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(50.dp)
                            .clip(RoundedCornerShape(25.dp))
                            .background(Color(0XFFE9EEF1))
                            .clickable {
                                // Cancel only hides the dialog and never calls onConfirm.
                                show.value = false
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text("取消")
                    }

                    Spacer(Modifier.width(5.dp))

                    // onConfirm runs before show is cleared, so the action starts even though the
                    // dialog then leaves composition.
                    ButtonWallet(
                        modifier = Modifier
                            .weight(1f),
                        text = "确定",
                        onClick = {
                            onConfirm()
                            show.value = false
                        }
                    )
                }
            }
        }
    }
}

@Composable
fun ShowRepairDialog(
    isPay:MutableState<Boolean>,
    repairHint:MutableState<String>,
    marketDetails: MarketDetailsBean,
    consumption: MutableState<Consumption?>,
    refresh: MutableState<Int>,
    onHandlePay: () -> Unit
) {
    // This flag drives the loading dialog and is set true just before the repair call, so the
    // dialog is visible while the request runs.
    val showInTheShelf = remember { mutableStateOf(false) }
    val viewModel: ShopViewModel = viewModel()
    // Both buttons close the dialog and set refresh to 1 for the caller.
    ShowLoadingShop(
        show = showInTheShelf,
        loadingHintString = stringResource(id = com.sylero.wallet.R.string.wallet_maintenance_loading),
        bottomLeftString = "",
        errorHintString = stringResource(id = com.sylero.wallet.R.string.wallet_maintenance_failure),
        successfulHintString = stringResource(id = com.sylero.wallet.R.string.wallet_maintenance_success),
        bottomRightString = "",
        onDismissRequest = {
            showInTheShelf.value = false
            refresh.value = 1
        },
        rightClick = {
            showInTheShelf.value = false
            refresh.value = 1
        })

    // When consumption is null, amount, unit, money and asset_unit fall back to empty strings.
    ShowPayableStart(
        isPay = isPay,
        amount = consumption.value?.amount ?: "",
        unit = consumption.value?.type ?: "",
        money = consumption.value?.money ?: "",
        current_asset = consumption.value?.asset_amount.toString(),
        asset_unit = consumption.value?.asset_name ?: "",
        button2 = {
            isPay.value = false
        }
    ) {
        // 修复耐久度
        showInTheShelf.value = true
        // Both dialogs are closed only on success. On failure showInTheShelf stays true, so the
        // loading dialog stays up as the repair's loadState, and its buttons close it and set
        // refresh to 1.
        viewModel.repair(marketDetails.id, loadState = showInTheShelf, callback = {
            if (it.success()) {
                showInTheShelf.value = false
                isPay.value = false
            }
        })
    }

}

// Bottom action area of the skin details screen; its buttons and dialogs depend on the type and the skin status.
@Composable
private fun ShowBottomOperation(
    marketDetailsState: MutableState<MarketDetailsBean?>,
    type: String,
    refresh: MutableState<Int>,
    navController: NavController
) {

    Spacer(modifier = Modifier.height(24.dp))
    // This one loadState is shared by both repairamount calls. LoadingState gets an empty
    // errorContent, so failures show only as the toast in each callback.
    val loadState = remember {
        mutableStateOf<LoadState>(LoadState.Empty)
    }
    LoadingState(
        loadState,
        err = {}
    )
    val accountViewModel: AccountViewModel = viewModel()
    val shopViewModel: ShopViewModel = viewModel()
    // Type "1" picks its buttons by marketDetails.status. Type "2" shows BuySkinUI with a confirm
    // button, "3" shows a button that pops back, and any other type renders nothing.
    when (type) {
        "1" -> {
            // Nothing below is rendered until marketDetailsState holds a value.
            marketDetailsState.value?.let { marketDetails ->
                when (marketDetails.status) {
                    "1" -> {
                        // All remember calls inside a status branch belong to that branch's slot.
                        // When the status changes, the branch leaves composition and these dialog
                        // flags reset to false.
                        val showConsignment = remember { mutableStateOf(false) }
                        OnShelves(
                            navController,
                            marketDetails,
                            showConsignment,
                            refresh = refresh
                        )
                        val showConfirm = remember {
                            mutableStateOf(false)
                        }
                        val showRepairDialog = remember {
                            mutableStateOf(false)
                        }
                        val consumption = remember {
                            mutableStateOf<Consumption?>(null)
                        }
                        // stringResource is composable and cannot be called inside onConfirm or
                        // click lambdas. Strings those lambdas need are therefore resolved here
                        // during composition.
                        val string = stringResource(id = R.string.wallet_state_skin)
                        val string1 = stringResource(id = R.string.wallet_state_skin_hint)
                        WalletDialog(
                            show = showConfirm,
                            title = string,
                            content = string1,
                            rightClick = {
                                showConsignment.value = true
                                showConfirm.value = false
                            }
                        )
                        // Durability and max durability are compared as BigDecimal, so "80"
                        // against "100" is below max, which a plain string comparison would get
                        // wrong. While this is true the repair button shows and the shelves button
                        // quotes a repair instead of listing.
                        val showRepair = marketDetails.durability.toBigDecimalKt() < marketDetails.maxDurability.toBigDecimalKt()
                        val repairHint = remember {
                            mutableStateOf("")
                        }
                        // In onHandlePay, isMain == "1" goes through the showConfirm dialog before
                        // showConsignment. Any other value opens the consignment flow directly.
                        ShowRepairDialog(
                            isPay = showRepairDialog,
                            repairHint = repairHint,
                            marketDetails,
                            consumption,
                            refresh,
                            onHandlePay = {
                                if (marketDetails.isMain == "1") {
                                    // Main material needs a second confirmation
                                    showConfirm.value = true
                                } else {
                                    showConsignment.value = true
                                }
                            }
                        )

                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The spacer lives inside this check, so without a repair button the
                            // shelves button fills the row alone through weight(1f).
                            if (showRepair) {  // 维修
                                var lastClickTime = remember { 0L }
                                Box(
                                    modifier = Modifier
                                        .clickable(
                                            interactionSource = MutableInteractionSource(),
                                            indication = null
                                        ) {
                                            val currentTime = System.currentTimeMillis()
                                            // A click runs only if at least 800 ms have passed
                                            // since lastClickTime. For example, after a click
                                            // accepted at 10000, a click at 10500 is dropped
                                            // because 9700 is below 10000, while one at 10800
                                            // runs. With lastClickTime at 0 the first click always
                                            // passes.
                                            if (currentTime - 800 >= lastClickTime) {
                                                shopViewModel.repairamount(
                                                    marketDetails.id,
                                                    AssetType.BToken.assetType,
                                                    loadState
                                                ) {
                                                    // The message and the quote are stored before
                                                    // showRepairDialog is set, so ShowPayableStart reads
                                                    // a filled consumption when it opens. On failure the
                                                    // dialog stays closed and only a toast is shown.
                                                    if (it.success()) {
                                                        repairHint.value = it.message ?: ""
                                                        consumption.value = it.data()
                                                        showRepairDialog.value = true
                                                    } else {
                                                        it.toast(Toast.LENGTH_SHORT)
                                                    }
                                                }
                                                // The time is recorded after the request is started.
                                                // Taps within 800 ms of it do not start a second
                                                // quote request.
                                                lastClickTime = currentTime
                                            }
                                        }
                                        .weight(1f)
                                        .height(50.dp)
                                        .border(
                                            width = 1.dp,
                                            brush = Brush.horizontalGradient(
                                                listOf(
                                                    Color(0xFF71DC8C),
                                                    Color(0xFF36B07D)
                                                )
                                            ),
                                            shape = RoundedCornerShape(8.dp)
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = stringResource(id = R.string.wallet_maintenance),
                                        style = STYLE_16_700.copy(color = Color(0xFF6FDB8C))
                                    )
                                }
                                Spacer(modifier = Modifier.width(8.dp))
                            }

                            // This is resolved in composition for the same reason: click runs
                            // outside composition.
                            val string2 = stringResource(id = R.string.wallet_shelves)
                            ButtonWallet(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(50.dp),
                                text = string2,
                                onClick = {
                                    if (!showRepair) {  // 上架
                                        // A main item needs the extra confirmation dialog first.
                                        // Its onConfirm then opens showConsignment.
                                        if (marketDetails.isMain == "1") {
                                            // Main material needs a second confirmation
                                            showConfirm.value = true
                                        } else {
                                            showConsignment.value = true
                                        }
                                    } else {
                                        // While durability is below max, this button fetches the
                                        // repair quote exactly like the repair button. Listing is
                                        // reached only once durability equals max.
                                        shopViewModel.repairamount(
                                            marketDetails.id,
                                            AssetType.BToken.assetType,
                                            loadState
                                        ) {
                                            if (it.success()) {
                                                repairHint.value = it.message ?: ""
                                                consumption.value = it.data()
                                                showRepairDialog.value = true
                                            } else {
                                                it.toast(Toast.LENGTH_SHORT)
                                            }
                                        }
                                    }
                                }
                            )
                        }

                    }

                    "2" -> {
                        val showConfirm = remember { mutableStateOf(false) }
                        val showInTheShelf = remember { mutableStateOf(false) }
                        val inTheShelfState = remember {
                            mutableStateOf<LoadState>(LoadState.Empty)
                        }
                        val title = stringResource(id = R.string.wallet_state_skin)
                        val loadingText = stringResource(id = R.string.wallet_under_use)
                        val successText = stringResource(id = R.string.wallet_stop_success)
                        ShowLoadingShop(
                            showInTheShelf,
                            title,
                            loadingText,
                            stringResource(id = R.string.wallet_stop_failure),
                            successText,
                            inTheShelfState = inTheShelfState,
                            bottomLeftString = "",
                            bottomRightString = "",
                            onDismissRequest = {
                                showInTheShelf.value = false
                                navController.popBackStack()
                                navController.markerSkinDetails("1", tradeId = marketDetails.id)
                            },
                            rightClick = {
                                showInTheShelf.value = false
                                navController.popBackStack()
                                navController.markerSkinDetails("1", tradeId = marketDetails.id)
                            }
                        )
                        WalletDialog(
                            show = showConfirm,
                            title = stringResource(id = R.string.wallet_state_skin),
                            content = stringResource(id = R.string.wallet_really_stopping),
                            rightClick = {
                                showConfirm.value = false
                                showInTheShelf.value = true
                                accountViewModel.endmining(marketDetails.id, inTheShelfState) {
                                    // getUserInfo is called from the endmining callback so the
                                    // account data is reloaded afterwards.
                                    accountViewModel.getUserInfo()
                                }
                            }
                        )
                        var lastClickTime = remember { 0L }
                        Box(
                            modifier = Modifier
                                .clickable(
                                    interactionSource = MutableInteractionSource(),
                                    indication = null
                                ) {
                                    val currentTime = System.currentTimeMillis()
                                    if (currentTime - 800 >= lastClickTime) {
                                        showConfirm.value = true
                                        // lastClickTime is updated only on an accepted click, so
                                        // rapid taps do not extend the 800 ms window.
                                        lastClickTime = currentTime
                                    }
                                }
                                .padding(horizontal = 16.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(Color(0xFFFF2149))
                                .fillMaxWidth()
                                .height(50.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(id = R.string.wallet_disable),
                                textAlign = TextAlign.Center,
                                style = STYLE_16_700
                            )
                        }
                    }

                    "5", "6", "HOLD", "INIT" -> {
                        val showConfirm = remember { mutableStateOf(false) }
                        val showInTheShelf = remember { mutableStateOf(false) }
                        val inTheShelfState = remember {
                            mutableStateOf<LoadState>(LoadState.Empty)
                        }
                        val title = stringResource(id = R.string.wallet_state_skin)
                        val loadingText = stringResource(id = R.string.wallet_are_the_shelves)
                        val successText = stringResource(id = R.string.wallet_shelves_successful)
                        ShowLoadingShop(
                            showInTheShelf,
                            title,
                            loadingText,
                            stringResource(id = R.string.wallet_shelves_failure),
                            successText,
                            inTheShelfState = inTheShelfState,
                            bottomLeftString = "",
                            bottomRightString = "",
                            onDismissRequest = {
                                showInTheShelf.value = false
                                navController.popBackStack()
                                navController.markerSkinDetails("1", tradeId = marketDetails.skinId)
                            },
                            rightClick = {
                                showInTheShelf.value = false
                                if (it) {
                                    // Unlike button1, button2 reopens the details only when its
                                    // Boolean argument is true. Otherwise it just closes the
                                    // loading dialog.
                                    navController.popBackStack()
                                    navController.markerSkinDetails("1", tradeId = marketDetails.skinId)
                                }
                            }
                        )
                        // HOLD and "6" get wallet_confirm_shelves_1. The other statuses in this
                        // branch, "5" and "INIT", get wallet_confirm_shelves.
                        val confirmText = if (marketDetails.status != "HOLD" && marketDetails.status != "6") {
                            stringResource(id = R.string.wallet_confirm_shelves)
                        } else {
                            stringResource(id = R.string.wallet_confirm_shelves_1)
                        }
                        WalletDialog(
                            show = showConfirm,
                            title = stringResource(id = R.string.wallet_state_skin),
                            content = confirmText,
                            rightClick = {
                                showConfirm.value = false
                                showInTheShelf.value = true
                                shopViewModel.offShelves(marketDetails.id, inTheShelfState) {}
                            }
                        )
                        val showConsignment = remember { mutableStateOf(false) }
                        OnShelves(
                            navController,
                            marketDetails,
                            showConsignment,
                            true,
                            refresh
                        )
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The modify button appears only for HOLD and "6". It opens the
                            // OnShelves flow through showConsignment, while the take-down button
                            // uses showConfirm.
                            if (marketDetails.status == "HOLD" || marketDetails.status == "6") {
                                var lastClickTime = remember { 0L }
                                Box(
                                    modifier = Modifier
                                        .clickable(
                                            interactionSource = MutableInteractionSource(),
                                            indication = null
                                        ) {
                                            val currentTime = System.currentTimeMillis()
                                            if (currentTime - 800 >= lastClickTime) {
                                                showConsignment.value = true
                                                lastClickTime = currentTime
                                            }
                                        }
                                        .weight(1f)
                                        .height(50.dp)
                                        .border(
                                            width = 1.dp,
                                            brush = Brush.horizontalGradient(
                                                listOf(
                                                    Color(0xFF71DC8C),
                                                    Color(0xFF36B07D)
                                                )
                                            ),
                                            shape = RoundedCornerShape(8.dp)
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = stringResource(id = R.string.wallet_modify_the),
                                        style = STYLE_16_700.copy(color = Color(0xFF6FDB8C))
                                    )
                                }
                                Spacer(modifier = Modifier.width(8.dp))
                            }

                            // This is resolved in composition for the same reason: click runs
                            // outside composition.
                            val takeDownText = stringResource(id = R.string.wallet_take_down)
                            ButtonWallet(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(50.dp),
                                text = takeDownText,
                                onClick = {
                                    showConfirm.value = true
                                }
                            )
                        }
                    }

                    "7", "DONE" -> {

                        ButtonWallet(
                            text = stringResource(id = R.string.wallet_confirm),
                            onClick = {}
                        )
                    }

                    else -> {
                    }
                }
            }

        }

        "2" -> {
            val showConfirm = remember { mutableStateOf(false) }
            val coroutineScope = rememberCoroutineScope()
            // Nothing is rendered while marketDetailsState is null. Only the confirm flag and the
            // scope are created.
            marketDetailsState.value?.let { marketDetails ->
                BuySkinUI(
                    navController,
                    marketDetails,
                    showConfirm
                )
                val buttonText =  stringResource(id = R.string.wallet_confirm)
                ButtonWallet(
                    text = buttonText,
                    onClick = {
                        coroutineScope.launch {
                            // BuySkinUI observes showConfirm, so setting it opens its confirm
                            // step.
                            showConfirm.value = true
                        }
                    }
                )
            }
        }

        "3" -> {
            ButtonWallet(
                text = stringResource(id = R.string.wallet_confirm),
                onClick = {
                    navController.popBackStack()
                }
            )
        }

        else -> {
        }
    }

}
