/*
 * Renders a details screen for one skin in three modes chosen by the type string: "1" for a skin
 * the user holds, "2" for buying a listed skin and "3" for an order, while any other type leaves
 * the action area empty. MarkerSkinDetails loads a MarketDetailsBean into a MutableState and
 * passes it, with an Int refresh counter, down to ShowTop, ShowBottom and ShowBottomOperation.
 * Dialogs are driven by Boolean MutableState flags: a button sets a flag, a dialog composable
 * reads it, and view-model calls report progress through LoadState holders that ShowLoadingShop
 * displays. After a repair, ShowRepairDialog raises the counter, which reruns the load effect and
 * reloads the bean in place. Stopping, shelving and buying instead pop this screen and navigate
 * again.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.transform.RoundedCornersTransformation
import com.sylero.wallet.Constant
import com.sylero.wallet.R
import com.sylero.wallet.bean.Consumption
import com.sylero.wallet.bean.MarketDetailsBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.kt.toFormatWallet
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_14_500
import com.sylero.wallet.theme.STYLE_15_900
import com.sylero.wallet.theme.STYLE_16_400
import com.sylero.wallet.theme.STYLE_16_500
import com.sylero.wallet.theme.STYLE_16_700
import com.sylero.wallet.theme.STYLE_16_700_FF828C96
import com.sylero.wallet.theme.STYLE_28_900
import com.sylero.wallet.ui.compose.account.VerificationCodeInput
import com.sylero.wallet.ui.compose.common.BaseWalletDialog
import com.sylero.wallet.ui.compose.common.ButtonWallet
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.common.ShowLoadingShop
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.ui.compose.common.WalletDialog
import com.sylero.wallet.ui.compose.home.DetailsPropertyItemUI
import com.sylero.wallet.viewmodel.AccountViewModel
import com.sylero.wallet.viewmodel.LocalViewMode
import com.sylero.wallet.viewmodel.ShopViewModel
import com.sylero.wallet.viewmodel.getLocalViewMode
import kotlinx.coroutines.launch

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
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so the
    // ShopViewModel fetched again in ShowBottomOperation, BuySkinUI and ShowRepairDialog is this
    // same object under the same owner.
    val model: ShopViewModel = viewModel()
    // This holder is passed to the load only on the first fetch and is given to LoadingState with
    // an empty content lambda; it starts as LoadState.Empty until the view model writes to it.
    val loadState: MutableState<LoadState> = remember { mutableStateOf(LoadState.Empty) }
    LoadingState(loadState = loadState) {}
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32))
    ) {
        // Pushes the content down by the status bar height so the title row is not drawn under the
        // system bar.
        Spacer(Modifier.statusBarsHeight())
        Title(right = {
            // Throttles repeated taps on the back button to one per 800 ms
            var lastClickTime by remember { mutableStateOf(0L) }
            PathImage(
                data = R.drawable.ic_wallet_back,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                    ) {
                        // A tap is accepted only if at least VIEW_CLICK_INTERVAL_TIME ms have
                        // passed since the last accepted tap; lastClickTime starts at 0, so the
                        // first tap always passes and pops the back stack once.
                        val now = System.currentTimeMillis()
                        if (now - lastClickTime >= VIEW_CLICK_INTERVAL_TIME) {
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
            // Type "3" shows the order-details title; every other type, including "1" and "2",
            // shows the skin-details title.
            Text(
                text = stringResource(if (type == "3") R.string.wallet_order_details else R.string.wallet_skin_details),
                style = STYLE_28_900
            )
            Spacer(modifier = Modifier.weight(1f))
        }
        // The bean stays null until the load callback sets it; ShowTop and ShowBottom read it
        // through null-safe calls with fallbacks, so they draw placeholders before data arrives.
        val marketBean: MutableState<MarketDetailsBean?> = remember { mutableStateOf(null) }
        // This counter is the refresh signal passed down as refresh: it starts at 0, and
        // ShowRepairDialog adds one after a repair, which changes the effect key below.
        val state = remember { mutableStateOf(0) }
        // Keyed on the counter, the effect runs once on entry and again on each change. Only the
        // first run (counter 0) passes loadState; later runs pass null, so a reload after a
        // repair, for example counter 0 to 1, fetches without this screen's loading holder.
        LaunchedEffect(state.value) {
            // An orderId of "-1" selects the skin path: a real order id loads through
            // markerSkinInfo, otherwise mySkininfo loads by skinId; both write the result into
            // marketBean through the same callback.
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
        // In this file the counter only starts at 0 and is raised by one, so this guard passes and
        // both sections are drawn.
        if (state.value >= 0) {
            // ShowTop comes first, so the header card sits above the property panel and action
            // area in the column.
            ShowTop(marketBean, type, state)
            ShowBottom(marketBean, type, state, navController)
        }
    }
}

// Gradient panel with the four property bars, followed by the bottom operation area.
@Composable
private fun ShowBottom(
    marketDetailsBean: MutableState<MarketDetailsBean?>,
    type: String,
    refresh: MutableState<Int>,
    navController: NavController,
) {
    // Gap between the header card from ShowTop and this property panel.
    Spacer(modifier = Modifier.height(8.dp))
    Column(
        modifier = Modifier
            .padding(horizontal = 15.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Brush.horizontalGradient(listOf(Color(0xFF2A2D33), Color(0xFF3C404A))))
            .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp))
            .padding(top = 16.dp, bottom = 27.dp)
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(21.dp))
        // max is remembered across reloads and only ever raised, so after a reload in which every
        // property shrinks, the bars stay scaled against the earlier, larger maximum.
        val max = remember { mutableStateOf(0) }
        // Keep max at the largest property value so the bars are scaled against it.
        LaunchedEffect(marketDetailsBean.value) {
            // Each of the four checks raises max if that property is larger, and a null bean
            // contributes 0, so max stays 0 until data arrives. Example: luck 30, endurance 60,
            // quality 45 and efficiency 20 leave max at 60.
            if ((marketDetailsBean.value?.luck ?: 0) > max.value) {
                max.value = marketDetailsBean.value?.luck ?: 0
            }
            if ((marketDetailsBean.value?.endurance ?: 0) > max.value) {
                max.value = marketDetailsBean.value?.endurance ?: 0
            }
            if ((marketDetailsBean.value?.quality ?: 0) > max.value) {
                max.value = marketDetailsBean.value?.quality ?: 0
            }
            if ((marketDetailsBean.value?.efficiency ?: 0) > max.value) {
                max.value = marketDetailsBean.value?.efficiency ?: 0
            }
        }
        // Four equal-weight columns share the row width, with 8 dp between neighbours.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The bar uses a fallback of 1 for a missing property while the label uses 0. With no
            // bean max is still 0, and percentOf returns 0, so the bars stay empty. With max 60,
            // luck 30 gives 30 / 60.0 * 100 = 50; efficiency 20 gives 33.3, truncated to 33; the
            // result is not clamped to 100.
            DetailsPropertyItemUI(
                modifier = Modifier.weight(1f),
                percentage = percentOf(marketDetailsBean.value?.luck ?: 1, max.value),
                title = stringResource(R.string.wallet_lucky),
                bottomString = (marketDetailsBean.value?.luck ?: 0).toString(),
            )
            DetailsPropertyItemUI(
                modifier = Modifier.weight(1f),
                percentage = percentOf(marketDetailsBean.value?.endurance ?: 1, max.value),
                title = stringResource(R.string.wallet_endurance),
                bottomString = (marketDetailsBean.value?.endurance ?: 0).toString(),
            )
            DetailsPropertyItemUI(
                modifier = Modifier.weight(1f),
                percentage = percentOf(marketDetailsBean.value?.quality ?: 1, max.value),
                title = stringResource(R.string.wallet_quality),
                bottomString = (marketDetailsBean.value?.quality ?: 0).toString(),
            )
            DetailsPropertyItemUI(
                modifier = Modifier.weight(1f),
                percentage = percentOf(marketDetailsBean.value?.efficiency ?: 1, max.value),
                title = stringResource(R.string.wallet_efficiency),
                bottomString = (marketDetailsBean.value?.efficiency ?: 0).toString(),
            )
        }
        // The action area is composed inside the same gradient panel, below the bars, so its
        // buttons inherit the panel's padding and centred alignment.
        ShowBottomOperation(marketDetailsBean, type, refresh, navController)
    }
}

// Value as a percent of max; an empty bar while max is not yet positive.
private fun percentOf(value: Int, max: Int): Int =
    if (max <= 0) 0 else (value / max.toDouble() * 100).toInt()

/**
 * Confirmation dialog shown while show is true. Tapping outside or the first button only clears
 * show; the second button runs onConfirm and then clears show.
 */
@Composable
fun ShowDelistingTips(
    show: MutableState<Boolean>,
    onConfirm: () -> Unit
) {
    // Nothing is composed while the flag is false, so the dialog leaves composition as soon as any
    // path resets it.
    if (show.value) {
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
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(50.dp)
                            .clip(RoundedCornerShape(25.dp))
                            .background(Color(0XFFE9EEF1))
                            .clickable {
                                // This button only hides the dialog; onConfirm is not called on
                                // this path.
                                show.value = false
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text("取消")
                    }

                    Spacer(Modifier.width(5.dp))

                    // onConfirm runs before the flag is cleared, so the dialog closes after the
                    // callback returns, even if the callback starts further work.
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

// Bottom action area of the skin details screen; its buttons and dialogs depend on the type and the skin status.
@Composable
private fun ShowBottomOperation(
    marketDetailsState: MutableState<MarketDetailsBean?>,
    type: String,
    refresh: MutableState<Int>,
    navController: NavController
) {

    Spacer(modifier = Modifier.height(24.dp))
    // This holder tracks the repair-cost requests started below. LoadingState gets an empty err
    // lambda, so this composable adds no error handling of its own for those requests.
    val loadState = remember {
        mutableStateOf<LoadState>(LoadState.Empty)
    }
    LoadingState(
        loadState,
        err = {}
    )
    // Both view models come from viewModel(), so under the same owner they are the instances used
    // elsewhere on this screen.
    val accountViewModel: AccountViewModel = viewModel()
    val shopViewModel: ShopViewModel = viewModel()
    // The type picks the action set: "1" acts on the user's own skin by status, "2" buys, and "3"
    // only offers a way back.
    when (type) {
        "1" -> {
            // Nothing renders until the bean has loaded; then its status string selects the
            // buttons, and any status not listed draws nothing.
            marketDetailsState.value?.let { marketDetails ->
                when (marketDetails.status) {
                    "1" -> {
                        // Status "1" offers repair and shelving. showConsignment opens the listing
                        // UI in OnShelves, which also receives the refresh counter.
                        val showConsignment = remember { mutableStateOf(false) }
                        OnShelves(
                            navController,
                            marketDetails,
                            showConsignment,
                            refresh = refresh
                        )
                        // showConfirm drives the main-material warning; showRepairDialog opens the
                        // repair-cost dialog; consumption receives the costs given to the
                        // repair-amount callbacks.
                        val showConfirm = remember {
                            mutableStateOf(false)
                        }
                        val showRepairDialog = remember {
                            mutableStateOf(false)
                        }
                        val consumption = remember {
                            mutableStateOf<Consumption?>(null)
                        }
                        val string = stringResource(id = R.string.wallet_state_skin)
                        val string1 = stringResource(id = R.string.wallet_state_skin_hint)
                        // Confirming the warning moves on to the listing UI: showConsignment is
                        // set before showConfirm is cleared, so one dialog replaces the other.
                        WalletDialog(
                            show = showConfirm,
                            title = string,
                            content = string1,
                            rightClick = {
                                showConsignment.value = true
                                showConfirm.value = false
                            }
                        )
                        // Repair is offered while current durability is below the maximum,
                        // compared as BigDecimal values. Durability "80" against maxDurability
                        // "100" shows the repair button and makes the shelves button ask for a
                        // repair quote; 100 against 100 hides repair and lets shelving start at
                        // once.
                        val showRepair = marketDetails.durability.toBigDecimalKt() < marketDetails.maxDurability.toBigDecimalKt()
                        // The hint starts empty and is handed to the repair-amount callbacks;
                        // ShowRepairDialog shows whatever text it holds.
                        val repairHint = remember {
                            mutableStateOf("")
                        }
                        // After a successful repair, onClick continues to shelving and branches on
                        // isMain the same way the shelves button does.
                        ShowRepairDialog(
                            showRepairDialog = showRepairDialog,
                            repairHintString = repairHint,
                            marketDetails,
                            consumption,
                            refresh,
                            onClick = {
                                if (marketDetails.isMain == "1") {
                                    // Main material needs a second confirmation
                                    showConfirm.value = true
                                } else {
                                    showConsignment.value = true
                                }
                            }
                        )

                        // With repair shown, the two buttons split the row by weight; without it,
                        // the shelves button takes the full width.
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            if (showRepair) {  // 维修
                                // Each throttled button keeps its own lastClickTime in remember,
                                // so a tap on one button does not block another.
                                var lastClickTime by remember { mutableStateOf(0L) }
                                Box(
                                    modifier = Modifier
                                        .clickable(
                                            interactionSource = MutableInteractionSource(),
                                            indication = null
                                        ) {
                                            val currentTime = System.currentTimeMillis()
                                            // The same throttle as the back button, rearranged:
                                            // now minus the interval must be at least the last
                                            // accepted tap, so a second tap inside the interval is
                                            // dropped.
                                            if (currentTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                                // Requests the repair cost for this skin in the
                                                // BToken asset type with loadState as the progress
                                                // holder; SetRepairHint is given the hint,
                                                // consumption and repair-dialog states.
                                                shopViewModel.repairamount(
                                                    marketDetails.id,
                                                    AssetType.BToken.assetType,
                                                    loadState,
                                                    SetRepairHint(repairHint, consumption, showRepairDialog)
                                                )
                                                // The time is stored only after the request has
                                                // started, inside the accepted branch, so rejected
                                                // taps do not extend the window.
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

                            // The label is read here because stringResource is composable and
                            // cannot be called inside the onClick lambda.
                            val string2 = stringResource(id = R.string.wallet_shelves)
                            ButtonWallet(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(50.dp),
                                text = string2,
                                onClick = {
                                    if (!showRepair) {  // 上架
                                        // An undamaged skin goes straight to shelving: a main
                                        // material ("1") must pass the warning dialog first, any
                                        // other skin opens the listing UI directly.
                                        if (marketDetails.isMain == "1") {
                                            // Main material needs a second confirmation
                                            showConfirm.value = true
                                        } else {
                                            showConsignment.value = true
                                        }
                                    } else {
                                        // A damaged skin gets a repair quote instead of shelving;
                                        // this path builds its callback with SetRepairHintAlt
                                        // rather than SetRepairHint, and this button has no
                                        // throttle.
                                        shopViewModel.repairamount(
                                            marketDetails.id,
                                            AssetType.BToken.assetType,
                                            loadState,
                                            SetRepairHintAlt(repairHint, consumption, showRepairDialog)
                                        )
                                    }
                                }
                            )
                        }

                    }

                    "2" -> {
                        // Status "2" offers a stop. inTheShelfState receives endmining's progress
                        // and is shown by ShowLoadingShop while showInTheShelf is true.
                        val showConfirm = remember { mutableStateOf(false) }
                        val showInTheShelf = remember { mutableStateOf(false) }
                        val inTheShelfState = remember {
                            mutableStateOf<LoadState>(LoadState.Empty)
                        }
                        val title = stringResource(id = R.string.wallet_state_skin)
                        val loadingText = stringResource(id = R.string.wallet_under_use)
                        val successText = stringResource(id = R.string.wallet_stop_success)
                        // Both closing paths ignore the outcome: they hide the progress dialog,
                        // pop this screen and open it again as type "1", with the bean's id as
                        // skinId.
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
                                navController.markerSkinDetails("1", skinId = marketDetails.id)
                            },
                            rightClick = {
                                showInTheShelf.value = false
                                navController.popBackStack()
                                navController.markerSkinDetails("1", skinId = marketDetails.id)
                            }
                        )
                        // Confirming hides the question, shows the progress dialog and then calls
                        // endmining for this skin; MiningModeResetAction is built from the account
                        // view model.
                        WalletDialog(
                            show = showConfirm,
                            title = stringResource(id = R.string.wallet_state_skin),
                            content = stringResource(id = R.string.wallet_really_stopping),
                            rightClick = {
                                showConfirm.value = false
                                showInTheShelf.value = true
                                accountViewModel.endmining(marketDetails.id, inTheShelfState, MiningModeResetAction(accountViewModel))
                            }
                        )
                        // Throttled like the repair button: an accepted tap only opens the stop
                        // confirmation.
                        var lastClickTime by remember { mutableStateOf(0L) }
                        Box(
                            modifier = Modifier
                                .clickable(
                                    interactionSource = MutableInteractionSource(),
                                    indication = null
                                ) {
                                    val currentTime = System.currentTimeMillis()
                                    if (currentTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                        showConfirm.value = true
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
                        // Statuses "5", "6", "HOLD" and "INIT" offer a take-down, and for "HOLD"
                        // and "6" also a modify button.
                        val showConfirm = remember { mutableStateOf(false) }
                        val showInTheShelf = remember { mutableStateOf(false) }
                        val inTheShelfState = remember {
                            mutableStateOf<LoadState>(LoadState.Empty)
                        }
                        val title = stringResource(id = R.string.wallet_state_skin)
                        val loadingText = stringResource(id = R.string.wallet_are_the_shelves)
                        val successText = stringResource(id = R.string.wallet_shelves_successful)
                        // Dismissing always pops and reopens the screen as type "1" for
                        // marketDetails.skinId, unlike status "2", which uses marketDetails.id.
                        // The right button does the same only when its result is true; otherwise
                        // it just closes and this screen stays.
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
                                navController.markerSkinDetails("1", skinId = marketDetails.skinId)
                            },
                            rightClick = {
                                showInTheShelf.value = false
                                if (it) {
                                    navController.popBackStack()
                                    navController.markerSkinDetails("1", skinId = marketDetails.skinId)
                                }
                            }
                        )
                        // "5" and "INIT" get the plain take-down question; "HOLD" and "6", the
                        // statuses that also show the modify button, get the _1 variant.
                        val confirmText = if (marketDetails.status != "HOLD" && marketDetails.status != "6") {
                            stringResource(id = R.string.wallet_confirm_shelves)
                        } else {
                            stringResource(id = R.string.wallet_confirm_shelves_1)
                        }
                        // Confirming hides the question, opens the progress dialog and calls
                        // offShelves with an empty callback, so the next screen is reached only
                        // through the progress dialog's buttons.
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
                        // Here the listing UI opens only from the modify button; this call passes
                        // true where the status "1" call relies on the default.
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
                            // Only "HOLD" and "6" get the modify button, which is throttled and
                            // opens the listing UI via showConsignment.
                            if (marketDetails.status == "HOLD" || marketDetails.status == "6") {
                                var lastClickTime by remember { mutableStateOf(0L) }
                                Box(
                                    modifier = Modifier
                                        .clickable(
                                            interactionSource = MutableInteractionSource(),
                                            indication = null
                                        ) {
                                            val currentTime = System.currentTimeMillis()
                                            if (currentTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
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

                            // Read outside the click lambda, because stringResource is composable.
                            val takeDownText = stringResource(id = R.string.wallet_take_down)
                            // Take-down has no throttle; repeated taps only set the confirmation
                            // flag to true again.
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

                        // For the finished statuses "7" and "DONE" the button has an empty
                        // onClick.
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
            // The password-dialog flag is owned here and passed to BuySkinUI as showPassword, so
            // the purchase button and the dialog share it.
            val showConfirm = remember { mutableStateOf(false) }
            // A scope from rememberCoroutineScope is cancelled when this composable leaves
            // composition, which also cancels a handlePurchaseResult still running.
            val coroutineScope = rememberCoroutineScope()
            marketDetailsState.value?.let { marketDetails ->
                BuySkinUI(
                    navController,
                    marketDetails,
                    showConfirm
                )
                val buttonText =  stringResource(id = R.string.wallet_confirm)
                // Each tap launches handlePurchaseResult with the bean and the password flag;
                // there is no throttle, so quick taps start several coroutines.
                ButtonWallet(
                    text = buttonText,
                    onClick = {
                        coroutineScope.launch {
                            handlePurchaseResult(marketDetails, showConfirm)
                        }
                    }
                )
            }
        }

        "3" -> {
            // In the order view the only action is going back.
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

/**
 * Header card: the skin picture, token id with rarity, status with level, then an optional price
 * row and at most one time row, all read from the bean with null fallbacks.
 */
@Composable
private fun ShowTop(marketDetailsBean: MutableState<MarketDetailsBean?>, type: String, refresh: MutableState<Int>) {
    Spacer(modifier = Modifier.height(13.dp))
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .clip(RoundedCornerShape(16.dp))
            .border(
                1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp)
            )
            .background(
                brush = Brush.horizontalGradient(
                    listOf(
                        Color(0xFF2A2D33),
                        Color(0xFF3C404A),
                    )
                )
            )
            .padding(15.dp, 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // picUrl goes through toEmptyString, so PathImage gets a String even when the bean or URL
        // is null; R.mipmap.main_skin_add is passed as drawableResId.
        PathImage(
            data = marketDetailsBean.value?.picUrl.toEmptyString(),
            drawableResId = R.mipmap.main_skin_add,
            contentScale = ContentScale.FillWidth,
            modifier = Modifier.fillMaxWidth(),
            transformation = RoundedCornersTransformation(8f),
        )
        Spacer(modifier = Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // toEmptyString gets "-" for the token id and status and "0" for the level, so these
            // rows have text before the bean loads.
            Text(text = "#${marketDetailsBean.value?.tokenId.toEmptyString("-")}", style = STYLE_16_700_FF828C96)
            Spacer(modifier = Modifier.weight(1f))
            // The rarity text is coloured by getKeyboardSkinBorderColor, which receives the
            // possibly null rarity.
            Text(
                text = marketDetailsBean.value?.rarity.toEmptyString(),
                style = TextStyle(
                    color = getKeyboardSkinBorderColor(marketDetailsBean.value?.rarity),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Black
                )
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Text(text = "${stringResource(id = R.string.wallet_state_skin)}：", style = STYLE_16_700_FF828C96)
            Text(text = marketDetailsBean.value?.statusString.toEmptyString("-"), style = STYLE_16_700)
            Spacer(modifier = Modifier.weight(1f))
            Text(text = "LV.${marketDetailsBean.value?.level.toEmptyString("0")}", style = STYLE_16_500)
        }
        // The price row is composed only when amount is non-null; it is formatted for the BNB
        // asset type and followed by BNB's showName.
        marketDetailsBean.value?.amount?.let { amount ->
            Spacer(modifier = Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Text(text = "${stringResource(id = R.string.wallet_consignment_amount)}：", style = STYLE_16_700_FF828C96)
                Text(text = "${amount.toFormatWalletByAssetType(AssetType.BNB.assetType).toEmptyString("-")}  ${AssetType.BNB.showName}", style = STYLE_16_700)
                Spacer(modifier = Modifier.weight(1f))
            }
        }
        // If sellTimeString is non-null, sellDate is shown under timeString's label. Otherwise
        // endDate is shown only when non-null, so the card has at most one time row.
        if (marketDetailsBean.value?.sellTimeString != null) {
            Spacer(modifier = Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Text(text = marketDetailsBean.value?.timeString.toEmptyString(), style = STYLE_16_700_FF828C96)
                Text(text = marketDetailsBean.value?.sellDate.toEmptyString("-"), style = STYLE_16_700)
                Spacer(modifier = Modifier.weight(1f))
            }
        } else {
            marketDetailsBean.value?.endDate?.let { endDate ->
                Spacer(modifier = Modifier.height(4.dp))
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Text(text = marketDetailsBean.value?.timeString.toEmptyString(), style = STYLE_16_700_FF828C96)
                    Text(text = endDate.toEmptyString("-"), style = STYLE_16_700)
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Owns the purchase flow. showPassword opens the password dialog; confirming sends the code to
 * checkPwd with a BuySkinConfirm callback; showLoading and orderState drive the purchase progress
 * dialog.
 */
@Composable
fun BuySkinUI(navController: NavController,marketDetailsBean: MarketDetailsBean,showPassword: MutableState<Boolean>){
    // Holds the code typed into VerificationCodeInput; the effect below empties it each time the
    // dialog opens.
    val mPassword = remember { mutableStateOf("") }
    val accountViewModel:AccountViewModel = viewModel()
    val shopViewModel:ShopViewModel = viewModel()
    // state tracks the password check and is shown by LoadingState; orderState tracks the purchase
    // itself and is read by the progress dialog.
    val state = remember { mutableStateOf<LoadState>(LoadState.Empty) }
    LoadingState(state) {
    }
    val showLoading = remember { mutableStateOf(false) }
    val orderState = remember { mutableStateOf<LoadState>(LoadState.Empty) }
    // localViewMode supplies the balance map shown in the dialog and the viewModelScope used for
    // navigation once it closes.
    val localViewMode: LocalViewMode = getLocalViewMode()

    // Arguments in order: title, progress, failure and success texts, a white annotated success
    // line, orderState, the price taken from amount, its label, the BNB balance formatted with
    // Constant.Num.BNBBuySkin, and its label.
    ShowLoadingShop(showLoading,stringResource(R.string.wallet_order_status),stringResource(R.string.wallet_under_purchase),stringResource(R.string.wallet_purchase_failed),stringResource(R.string.wallet_buy_success), buildAnnotatedString {
        withStyle(SpanStyle(color = Color.White)) {
            append(stringResource( id = R.string.wallet_wallet_buy_success_1))
        }
    },orderState,marketDetailsBean.amount.toEmptyString(),stringResource(R.string.wallet_consignment_price),localViewMode.assetTypeMap[AssetType.BNB.assetType]?.amount.toBigDecimalKt().toFormatWallet(Constant.Num.BNBBuySkin),stringResource(R.string.wallet_balance),onDismissRequest = {
            if(orderState.value is LoadState.Err&&(orderState.value as LoadState.Err).err.code == -101){
                // An order error with code -101 also closes this screen. The pop runs in the view
                // model's viewModelScope, which lives beyond this composable until the view model
                // is cleared.
                localViewMode.viewModelScope.launch {
                    navController.popBackStack()
                }
            }

            showLoading.value = false

    },
        rightClick ={result->
            if (orderState.value is LoadState.Err&&(orderState.value as LoadState.Err).err.code == -101){
                // The same -101 check on the button path runs before the flag is cleared and
                // before the success branch.
                localViewMode.viewModelScope.launch {
                    navController.popBackStack()
                }
            }
            showLoading.value = false
            if (result){
                // The market list reloads without the bought skin.
                localViewMode.viewModelScope.launch {
                    // Launched in the view model's scope, so leaving this screen does not cancel
                    // the refresh and pop.
                    refreshOrderListThenPop(navController)
                }
            }
        })

    // Clear the entered password each time the dialog opens
    LaunchedEffect(showPassword.value){
        if (showPassword.value){
            mPassword.value = ""
        }
    }
    // Confirming sends the typed code to checkPwd with state as the holder. BuySkinConfirm is
    // given the password and progress flags, the shop view model, the bean and orderState.
    BaseWalletDialog(showPassword, stringResource(R.string.wallet_security_verification), rightClick = {
        accountViewModel.checkPwd(mPassword.value, state, BuySkinConfirm(showPassword, showLoading, shopViewModel, marketDetailsBean, orderState))
    }) {
        Spacer(modifier = Modifier.height(32.dp))
        val keyboardController = LocalSoftwareKeyboardController.current
        // Finishing the code input hides the soft keyboard; the controller can be null, and then
        // the safe call skips the hide.
        VerificationCodeInput(inputCode = mPassword) {
            keyboardController?.hide()
        }
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
        ) {
            Text(
                stringResource(R.string.wallet_please_enter_password), style = STYLE_16_400
            )
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0xFF626A77))
        )
    }
}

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
    // Same ViewModel instance as the one fetched elsewhere under this owner, used here only for
    // skinRepair.
    val shopViewModel: ShopViewModel = viewModel()
    // This flag and inTheShelfState drive the repair progress dialog, separate from the cost
    // dialog controlled by showRepairDialog.
    val showInTheShelf = remember {
        mutableStateOf(false)
    }
    val inTheShelfState = remember { mutableStateOf<LoadState>(LoadState.Empty) }
    val skinTitle = stringResource(id = R.string.wallet_state_skin)
    val repairProgresstring = stringResource(id = R.string.wallet_repairs_progress)
    val successfulMaintenance = stringResource(id = R.string.wallet_successful_maintenance)
    val failureRepair = stringResource(id = R.string.wallet_failure_repair)
    val backToShelves = stringResource(id = R.string.wallet_shelves)
    // Both bottom texts are empty and rightStringDef supplies the shelves label. The trailing
    // lambda gets the outcome: it always closes the progress dialog, and only on success calls
    // onClick to resume shelving.
    ShowLoadingShop(
        showInTheShelf,
        skinTitle,
        repairProgresstring,
        failureRepair,
        successfulMaintenance,
        null,
        inTheShelfState,
        "",
        bottomRightString = "",
        rightStringDef = backToShelves
    ) {
        showInTheShelf.value = false
        if (it) {
            onClick()
        }
    }
    // Confirming shows progress first, then hides the cost dialog, then starts skinRepair; its
    // callback adds one to refresh, for example 0 to 1, which reruns MarkerSkinDetails' load
    // effect without the screen loading holder.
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
            // The hint is empty until a repair-amount callback writes it, so the dialog can open
            // with a blank line above the cost row.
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
            Row(
                modifier = Modifier.height(76.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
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
                                .background(Color(0xff00ff85))
                        )
                        Spacer(modifier = Modifier.width(2.dp))
                        Text(
                            text = stringResource(R.string.wallet_spend),
                            style = STYLE_14_500.copy(color = Color(0xff8b93a0))
                        )
                    }
                    Spacer(modifier = Modifier.height(6.dp))
                    // Spend shows consumption.repair formatted for the BToken asset type, followed
                    // by BToken's showName; consumption is null until a repair-amount callback
                    // sets it.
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
                    // Balance shows consumption.account with the same BToken formatting as the
                    // spend figure, in the right half of the row.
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
