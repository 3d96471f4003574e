/*
 * Drives a two-step flow that puts a market item up for consignment or, when modify is true,
 * changes the price of an existing listing. The consignment dialog collects a whole-number price
 * and fetches the handling fee each time the price changes. It fetches the deadline when its
 * content is composed, and it lets the user continue only when a fee has come back and the price
 * parses as an Int. Continuing opens the password dialog, whose checkPwd callback sends the update
 * or onShelves request and opens the result dialog. All three dialogs share the remembered
 * MutableStates declared here.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.MarketDetailsBean
import com.sylero.wallet.bean.OnShelvesBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_14_700
import com.sylero.wallet.theme.STYLE_16_400
import com.sylero.wallet.theme.STYLE_16_500
import com.sylero.wallet.theme.STYLE_16_700
import com.sylero.wallet.theme.colorCursorBrush
import com.sylero.wallet.ui.compose.account.VerificationCodeInput
import com.sylero.wallet.ui.compose.common.BaseWalletDialog
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.common.ShowLoadingShop
import com.sylero.wallet.viewmodel.AccountViewModel
import com.sylero.wallet.viewmodel.ShopViewModel

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun OnShelves(
    navController: NavController,
    marketDetails: MarketDetailsBean,
    showConsignment: MutableState<Boolean>,
    modify: Boolean = false,
    refresh: MutableState<Int>
) {
    val loadState = remember { mutableStateOf<LoadState>(LoadState.Empty) }
    // loadState is the state handed to checkPwd below, so this indicator follows the password
    // check and not the listing request.
    LoadingState(loadState) { }
    // viewModel() returns instances scoped to the current ViewModelStoreOwner, so they outlive
    // recompositions of this function.
    val accountViewModel: AccountViewModel = viewModel()
    val shopViewModel: ShopViewModel = viewModel()
    // The price as the user typed it. The input field, the fee lookup, the request body and the
    // modify success text all read this same state.
    val showInputPrice = remember {
        mutableStateOf("")
    }
    // Fee text returned by markerAmount. A null value means no fee is known for the current price,
    // and the consignment confirm refuses to continue while it is null.
    val markerAmountBean = remember {
        mutableStateOf<String?>(null)
    }
    val markerTime = remember {
        mutableStateOf<String?>(null)
    }
    // Each time the consignment dialog opens, the price from the previous attempt is wiped. The
    // effect is keyed on the flag, so closing the dialog leaves the price in place for the
    // password step and the request.
    LaunchedEffect(showConsignment.value) {
        if (showConsignment.value) {
            showInputPrice.value = ""
        }
    }
    // showInTheShelf opens the result dialog. onShelvesBean is filled only by the new-listing
    // callback. inTheShelfState is the state the listing request reports into.
    val showInTheShelf = remember { mutableStateOf(false) }
    val onShelvesBean = remember {
        mutableStateOf<OnShelvesBean?>(null)
    }
    val inTheShelfState = remember { mutableStateOf<LoadState>(LoadState.Empty) }
    // This fee text is passed to toEmptyString with "-" as its argument and shown as the result
    // dialog's bottom-left value.
    val markerAmount by remember {
        derivedStateOf {
            markerAmountBean.value.toEmptyString("-")
        }
    }
    val showInputPriceString by remember {
        derivedStateOf {
            showInputPrice.value
        }
    }
    // derivedStateOf reads showInputPrice and onShelvesBean, so the text rebuilds when either
    // changes. The new-listing branch keeps its date part on "-" until the onShelves callback sets
    // onShelvesBean.
    val successfulContent by remember {
        derivedStateOf {
            if (modify) {
                buildAnnotatedString {
                    withStyle(SpanStyle(color = Color.White)) {
                        // For example, a price of "120" appends the price label, a full-width
                        // colon, "120", two spaces, BNB's showName and a line break.
                        append(
                            LocalApplication.current.getString(R.string.wallet_consignment_price) + "：${showInputPrice.value}  ${AssetType.BNB.showName}\n"
                        )
                    }
                    withStyle(SpanStyle(color = Color.White)) {
                        append(LocalApplication.current.getString(R.string.wallet_automatic_removal) + "\n")
                    }
                    // Only the date is drawn in green. A modify shows the listing's existing
                    // sellDate; a new listing shows the time returned by onShelves.
                    withStyle(SpanStyle(color = Color(0XFF00FF85))) {
                        append(marketDetails.sellDate.toEmptyString("-"))
                    }
                }
            } else {
                buildAnnotatedString {
                    withStyle(SpanStyle(color = Color.White)) {
                        append(LocalApplication.current.getString(R.string.wallet_automatic_removal) + "\n")
                    }
                    withStyle(SpanStyle(color = Color(0XFF00FF85))) {
                        append(onShelvesBean.value?.time.toEmptyString("-"))
                    }
                }
            }
        }
    }
    // The hint strings are picked by modify, while progress and outcome come from inTheShelfState,
    // which the update or onShelves call fills.
    ShowLoadingShop(
        show = showInTheShelf,
        title = stringResource(R.string.wallet_state_skin),
        loadingHintString = stringResource(R.string.wallet_is_on),
        errorHintString = if (modify) {
            stringResource(R.string.wallet_modify_failure)
        } else {
            stringResource(R.string.wallet_on_failure)
        },
        successfulHintString = if (modify) {
            stringResource(R.string.wallet_modify_success)
        } else {
            stringResource(R.string.wallet_on_successful)
        },
        successfulContentString = successfulContent,
        inTheShelfState = inTheShelfState,
        bottomLeftString = markerAmount,
        bottomRightString = showInputPriceString,
        onDismissRequest = {
            if (modify) {
                // popBackStack runs before markerSkinDetails so that the details screen replaces
                // this one instead of stacking on top of it. A modify goes back to the listing's
                // skinId.
                navController.popBackStack()
                navController.markerSkinDetails("1", skinId = marketDetails.skinId)
            } else {
                // For a new listing the target id exists only after onShelves has called back. If
                // onShelvesBean is still null, dismissing just closes the dialog without
                // navigating.
                if (onShelvesBean.value != null) {
                    navController.popBackStack()
                    navController.markerSkinDetails("1", skinId = onShelvesBean.value!!.id)
                }
            }
            showInTheShelf.value = false
        },
        rightClick = {
            showInTheShelf.value = false
            if (it) {
                // The dialog is hidden first. Navigation follows only when the callback's flag is
                // true, using the same ids as onDismissRequest.
                if (modify) {
                    navController.popBackStack()
                    navController.markerSkinDetails("1", skinId = marketDetails.skinId)
                } else {
                    if (onShelvesBean.value != null) {
                        navController.popBackStack()
                        navController.markerSkinDetails("1", skinId = onShelvesBean.value!!.id)
                    }
                }

            }
        })
    val showPassword = remember { mutableStateOf(false) }
    // Password digits typed into VerificationCodeInput. The consignment confirm clears this before
    // each opening, so an old entry is never resent.
    val code = remember {
        mutableStateOf("")
    }
    // Confirming hands the code to checkPwd. Everything after it, including the listing request,
    // runs inside checkPwd's callback.
    BaseWalletDialog(
        show = showPassword,
        title = stringResource(R.string.wallet_security_verification),
        rightClick = {
            accountViewModel.checkPwd(code.value, loadState) {
                if (modify) {
                    // For an existing listing (modify) the sale is keyed by its listing id. A new
                    // listing is keyed by the skin id instead. parseInt needs the text to be
                    // digits within Int range, so "120" is sent as "120".
                    shopViewModel.update(
                        mapOf("id" to marketDetails.id, "amount" to Integer.parseInt(showInputPrice.value).toString()),
                        inTheShelfState
                    ) {}
                } else {
                    // Only a new listing fills onShelvesBean. Its id and time drive the success
                    // screen and the navigation afterwards.
                    shopViewModel.onShelves(
                        mapOf("nftId" to marketDetails.id, "amount" to Integer.parseInt(showInputPrice.value).toString()),
                        inTheShelfState
                    ) { onShelvesBean.value = it }
                }
                // The result dialog opens as soon as the request has been started, and its content
                // then follows inTheShelfState. Hiding the password dialog at the same point keeps
                // only one dialog on screen.
                showInTheShelf.value = true
                showPassword.value = false
            }
        }
    ) {
        Spacer(modifier = Modifier.height(32.dp))
        val keyboardController = LocalSoftwareKeyboardController.current
        // The entered digits go into code. When finish reports true, the soft keyboard is hidden.
        VerificationCodeInput(
            inputCode = code,
            finish = {
                if (it) keyboardController?.hide()
            }
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.wallet_please_enter_password),
                style = STYLE_16_400
            )
        }
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(Color(0xFF626A77)))
    }
    BaseWalletDialog(
        show = showConsignment,
        title = stringResource(R.string.wallet_consignment_price),
        rightClick = {
            if (markerAmountBean.value != null && showInputPrice.value.toIntOrNull() != null) {
                // The code is reset before the password dialog opens, and the consignment dialog
                // is closed so that the two are not shown together.
                code.value = ""
                showPassword.value = true
                showConsignment.value = false
            } else {
                // This one message covers both a missing fee and a price that does not parse as an
                // Int.
                ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_please_enter_price))
            }
        }
    ) {
        Spacer(modifier = Modifier.height(32.dp))
        val color = SolidColor(colorCursorBrush)
        val keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number
        )
        BasicTextField(
            value = showInputPrice.value,
            onValueChange = {
                if (it.startsWith("0")) {
                    showInputPrice.value = "0"
                } else {
                    showInputPrice.value = it
                }
            },
            textStyle = STYLE_16_500.copy(textAlign = TextAlign.Center),
            keyboardOptions = keyboardOptions,
            maxLines = 10,
            cursorBrush = color,
            decorationBox = { innerTextField ->
                if (showInputPrice.value.isEmpty()) {
                    Text(
                        text = LocalApplication.current.getString(R.string.wallet_please_enter_price),
                        style = STYLE_16_400,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center
                    )
                }
                innerTextField()
            }
        )
        // Keyed on Unit, so markerTime is requested once each time this dialog content enters
        // composition, not on every price change.
        LaunchedEffect(key1 = Unit) {
            shopViewModel.markerTime { markerTime.value = it }
        }
        // Each change of the price restarts this effect and requests the fee for the new text.
        // Emptying the field clears the fee, which blocks the confirm check above.
        LaunchedEffect(key1 = showInputPrice.value) {
            if (showInputPrice.value.isNotEmpty()) {
                shopViewModel.markerAmount(showInputPrice.value) { markerAmountBean.value = it }
            } else {
                markerAmountBean.value = null
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = stringResource(R.string.wallet_consignment_deadline),
                style = STYLE_16_700.copy(color = Color(0XFF828C96))
            )
            // The deadline text is formatted with markerTime, passed to toEmptyString with "-" as
            // its argument until the request answers.
            Text(
                text = stringResource(
                    R.string.wallet_hours,
                    markerTime.value.toEmptyString("-")
                ),
                style = STYLE_16_700
            )
        }
        Row(
            modifier = Modifier
                .background(Color(0XFF2A2D33))
                .fillMaxWidth()
                .height(64.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = stringResource(R.string.wallet_handling_fee),
                style = STYLE_14_700.copy(color = Color(0XFF828C96))
            )
            Spacer(modifier = Modifier.width(3.dp))
            // toPlainString avoids exponent notation, so a fee of 1E-7 is shown as 0.0000001.
            Text(
                text = "  ${markerAmountBean.value.toBigDecimalKt().toPlainString()}  ${AssetType.BNB.showName}",
                style = STYLE_14_700
            )
        }
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(Color(0xFF626A77)))
    }

}
