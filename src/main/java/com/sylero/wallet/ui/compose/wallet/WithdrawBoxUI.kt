/*
 * Builds the screen for sending one box asset type. The user enters an amount and a target uid and
 * then passes two dialogs before the transfer is confirmed. Confirm checks the amount against the
 * held amount and opens AddressVerification. That dialog runs transferApply for the uid and shows
 * a masked address with its bound status. A bound result opens VerifyPasswordDialog, and a
 * non-empty voucher there triggers transferConfirm. LoadingStateDetails then shows the outcome.
 * The MutableState holders created in WithdrawBoxUI are passed down, so the list items, dialogs
 * and button all read and write the same state.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.bean.AssetTypeBean
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_13_500
import com.sylero.wallet.theme.STYLE_16_500
import com.sylero.wallet.ui.compose.account.VerifyPasswordDialog
import com.sylero.wallet.ui.compose.common.BaseWalletDialog
import com.sylero.wallet.ui.compose.common.BottomButton
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.common.LoadingStateDetails
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.getLocalViewMode
import com.sylero.wallet.viewmodel.WalletViewModel
import java.math.BigDecimal

@Composable
fun WithdrawBoxUI(
    navController: NavController, type: String
) {
    // The shared view mode supplies two things here: assetTypeMap for the held amount, and map for
    // the applyId that is read later.
    val localViewMode = getLocalViewMode()
    // The held amount for this type, with "0" given to toEmptyString as the fallback when the
    // entry or its amount is missing. It is remembered without keys, so it is derived once and
    // only recomputes if reading assetTypeMap is backed by snapshot state.
    val number by remember {
        derivedStateOf { ((localViewMode.assetTypeMap[type] as AssetTypeBean?)?.amount).toEmptyString("0") }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color(0xFF282A32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both input holders are created here and handed down. The list items write into them,
        // while the button, the LaunchedEffect and the derived uid and amount read from them.
        val inputAddress = remember {
            mutableStateOf("")
        }
        val inputNumber = remember {
            mutableStateOf("")
        }

        Spacer(modifier = Modifier.statusBarsHeight())
        Title(
            left = {
                var lastClickTime by remember { mutableStateOf(0L) }
                PathImage(
                    data = R.drawable.ic_wallet_back,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            // ignore repeated taps within 800 ms
                            val now = System.currentTimeMillis()
                            // lastClickTime starts at 0, so the first tap always passes. A second
                            // tap less than VIEW_CLICK_INTERVAL_TIME after the last accepted one
                            // is dropped.
                            if (now - lastClickTime >= VIEW_CLICK_INTERVAL_TIME) {
                                lastClickTime = now
                                navController.navigateUp()
                            }
                        }
                )
            },
            // The box transfer history
            right = {
                PathImage(data = R.drawable.ic_bill, modifier = Modifier.size(24.dp)
                    .clickable(MutableInteractionSource(), null) { navController.navigate(Screen.Wallet.mysteryBoxOderList) })
            },
        )
        Text(
            text = stringResource(id = R.string.wallet_send_mystery_box),
            modifier = Modifier.padding(horizontal = 15.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Black
            )
        )
        Spacer(modifier = Modifier.height(8.dp))
        // weight(1f) makes the list fill the leftover height, so everything declared after it in
        // the Column stays below the list.
        LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
            item {
                // WithdrawTypeItem is used through with(...) to call Content(). The next two items
                // are instead invoked directly with the LazyItemScope passed as the argument.
                with(WithdrawTypeItem(type)) { Content() }
            }
            item {
                // Receives the amount holder, so text typed here is the value that is validated,
                // compared with the balance and sent.
                WithdrawNumberItem(inputNumber)(this)
            }
            item {
                WithdrawBoxItem(inputAddress)(this)
            }
        }

        // Starts as Empty. It is handed to transferConfirm, and LoadingStateDetails renders
        // whatever state it holds.
        val loadState = remember {
            mutableStateOf<LoadState>(LoadState.Empty)
        }
        val viewModel: WalletViewModel = viewModel()
        LoadingStateDetails(
            loadState = loadState,
            title = stringResource(R.string.wallet_order_status),
            loadingHintString = stringResource(R.string.wallet_order_processed),
            errorHintString = stringResource(R.string.wallet_failed_send),
            successfulHintString = stringResource(R.string.wallet_sent_successfully),
            successfulHintStringAdd = "",
            rightClick = {
                loadState.value = LoadState.Empty
                if (it) {
                    // The state is reset to Empty first, so the status view closes either way.
                    // Navigation back only happens when the callback argument is true.
                    navController.navigateUp()
                }
            },
        )

        val coroutineScope = rememberCoroutineScope()

        val canClick = remember {
            mutableStateOf(true)
        }
        // Reruns whenever either input changes. The button is enabled only for a non-empty uid and
        // an amount above zero. For example, "u1" with "2.5" enables it, while "" with "5" or "u1"
        // with "0" disables it.
        LaunchedEffect(inputAddress.value, inputNumber.value) {
            canClick.value =
                inputAddress.value.isNotEmpty() && inputNumber.value.toBigDecimalKt() > BigDecimal(
                    0
                )
        }
        val showAddressVerification = remember {
            mutableStateOf(false)
        }
        // uid and amount mirror the inputs. Their current values are passed by value into
        // AddressVerification on each recomposition.
        val uid = remember {
            derivedStateOf {
                inputAddress.value
            }
        }
        val amount = remember {
            derivedStateOf {
                inputNumber.value
            }
        }
        val showVerifyPasswordDialog = remember {
            mutableStateOf(false)
        }
        // This holder is handed to VerifyPasswordDialog. The complete callback acts only if it is
        // non-empty by then.
        val voucher = remember {
            mutableStateOf("")
        }
        VerifyPasswordDialog(
            show = showVerifyPasswordDialog,
            voucher = voucher,
            complete = {
                if (voucher.value.isNotEmpty()) {
                    // applyId comes from the shared view mode map. That same view mode is given to
                    // the TransferApplyHandler in AddressVerification.
                    val applyId = localViewMode.map["applyId"].toString()
                    viewModel.transferConfirm(
                        applyId,
                        voucher.value,
                        loadState,
                        BalanceRefreshClick(coroutineScope)
                    )
                }
            }
        )
        AddressVerification(
            show = showAddressVerification,
            amount = amount.value,
            uid = uid.value,
            type = type
        ) {
            // The address dialog is closed before the password dialog is opened, so the two never
            // show together.
            showAddressVerification.value = false
            showVerifyPasswordDialog.value = true
        }
        BottomButton(
            text = stringResource(id = R.string.wallet_confirm),
            canClick = canClick,
            onClick = {
                if (inputNumber.value.toBigDecimalKt() > number.toBigDecimalKt()) {
                    ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_Insufficient_balance))
                } else {
                    showAddressVerification.value = true
                }
            }
        )
    }
}


/**
 * Verifies the target uid before a transfer. While shown, it requests transferApply for the
 * amount, uid and type. The handler fills address and isBound, and the dialog shows a masked
 * address, a yes/no bound badge, and a warning when the uid is not bound. The right button calls
 * ok only for a bound address.
 */
@Composable
private fun AddressVerification(
    show: MutableState<Boolean>,
    amount: String,
    uid: String,
    type: String,
    ok: () -> Unit
) {
    // address and isBound sit outside the show check, so they keep the last response after
    // closing. A later opening clears them before the new request is sent.
    val address = remember {
        mutableStateOf("")
    }
    val isBound = remember {
        mutableStateOf(false)
    }
    // The loadState and the request effect exist only while the dialog is shown. Hiding it drops
    // them from composition, so each opening starts again from Empty and sends a fresh request.
    if (show.value) {
        val loadState = remember {
            mutableStateOf<LoadState>(LoadState.Empty)
        }
        // On error, the message is shown as a toast and the dialog is closed.
        LoadingState(
            loadState = loadState,
            err = {
                ToastUtils.showToast(it.err.message)
                show.value = false
            }
        )
        val viewModel: WalletViewModel = viewModel()
        val localViewMode = getLocalViewMode()
        // Keyed only on uid. A uid change while the dialog is open resends the request, but a
        // change to amount or type alone does not. The fields are cleared first, so old data never
        // shows against a new request.
        LaunchedEffect(key1 = uid, block = {
            address.value = ""
            isBound.value = false
            viewModel.transferApply(
                amount,
                uid,
                type,
                loadState,
                TransferApplyHandler(address, isBound, localViewMode)
            )
        })
    }

    // Cancel is shown only for a bound address. Confirm goes on for a bound address, else it only
    // closes the dialog.
    val leftString = remember {
        derivedStateOf {
            if (isBound.value) {
                LocalApplication.current.getString(R.string.wallet_cancel)
            } else {
                ""
            }
        }
    }
    BaseWalletDialog(
        show = show,
        title = stringResource(id = R.string.wallet_address_verification),
        leftString = leftString.value,
        rightClick = {
            if (isBound.value) {
                ok()
            } else {
                show.value = false
            }
        }
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier.padding(vertical = 7.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(id = R.string.wallet_corresponding_wallet_address),
                    style = STYLE_13_500
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, Color(0xFF626A77), shape = RoundedCornerShape(8.dp))
                    .background(Color(0xFF1A1C21)),
                contentAlignment = Alignment.Center
            ) {
                // Shows the first four and last four characters around ten stars. For example,
                // "abcdefghijkl" becomes "abcd**********ijkl". For an address shorter than eight
                // characters the two ends overlap, so "abc" becomes "abc**********abc".
                if (address.value.isNotEmpty()) {
                    Text(
                        text = address.value.take(4) + "**********" + address.value.takeLast(4),
                        style = STYLE_16_500.copy(color = Color(0xFF626A77))
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 22.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.wallet_has_been_bound),
                    modifier = Modifier.weight(1f),
                    style = STYLE_13_500
                )
                Spacer(modifier = Modifier.width(5.dp))
                Box(
                    modifier = Modifier.weight(0.5f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The yes/no badge appears only once an address has arrived. While a request
                    // is pending, the cleared address hides it.
                    if (address.value.isNotEmpty()) {
                        Box(
                            modifier = Modifier
                                .height(26.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .border(1.dp, Color(0xFF626A77), shape = RoundedCornerShape(8.dp))
                                .background(Color(0xFF1A1C21))
                                .padding(horizontal = 19.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(
                                    id = if (isBound.value) {
                                        R.string.wallet_yes
                                    } else {
                                        R.string.wallet_no
                                    }
                                ),
                                style = STYLE_16_500.copy(color = Color(0xFF626A77))
                            )
                        }
                    }
                }
            }
            // The red warning depends only on isBound. Because isBound is reset to false when a
            // request starts, the warning also shows while waiting for the response.
            if (!isBound.value) {
                Spacer(modifier = Modifier.height(10.dp))
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.wallet_in_the_referral_code),
                        style = STYLE_16_500.copy(color = Color(0xFFFF2149))
                    )
                }
            }
            Spacer(modifier = Modifier.height(22.dp))
        }
        // A one-pixel divider drawn after the Column, inside the dialog content.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0xFF626A77))
        )
    }
}
