/*
 * Three password screens that share one pattern: the digits typed into VerificationCodeInput go
 * into a remembered MutableState<String>, and a remembered LoadState is passed both to
 * LoadingState and to an AccountViewModel call, so the call can drive the loading display.
 * ConfirmPassword compares a second entry with the password it is given and, on a match, logs in
 * through userLogin and pops back to the home route. VerifyPassword sends the entry to checkPwd
 * and returns to the previous destination with the voucher and a caller-supplied tag.
 * VerifyPasswordDialog runs the same check inside a dialog and writes the voucher into the
 * caller's state.
 */
package com.sylero.wallet.ui.compose.account

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.theme.STYLE_14_500
import com.sylero.wallet.theme.STYLE_16_700
import com.sylero.wallet.ui.compose.popBackStackMain
import com.sylero.wallet.ui.compose.common.BaseWalletDialog
import com.sylero.wallet.ui.compose.common.BottomButton
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.ui.compose.common.goBackWithParams
import com.sylero.wallet.viewmodel.AccountViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Second step of setting a password: credentials and password come from the caller, and nothing is
 * sent to the view model until the re-entered code equals password.
 */
@Composable
fun ConfirmPassword(navController: NavController, credentials: String, password: String) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.statusBarsHeight())

        // lastClickTime is remembered inside the Title slot and starts at 0, so the first press
        // always passes the check, because the current epoch time minus the interval is far above
        // 0.
        Title(left = {
            var lastClickTime by remember { mutableStateOf(0L) }
            PathImage(
                data = R.drawable.ic_wallet_back,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // Ignore clicks within 800 ms of the last handled one
                        val currentTimeMillis = System.currentTimeMillis()
                        // Example: if the last handled press was at time T, a press at T +
                        // interval - 1 is dropped and one at T + interval navigates.
                        if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                            navController.navigateUp()
                            // The time is only updated when navigation happens, so a dropped press
                            // does not extend the waiting window.
                            lastClickTime = currentTimeMillis
                        }
                    }
            )
        })
        Text(
            text = stringResource(id = R.string.wallet_enter_password_again), modifier = Modifier.padding(
                horizontal = 15.dp
            ), style = TextStyle(
                color = Color.White, fontSize = 28.sp,
                fontWeight = FontWeight.Black
            )
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(id = R.string.wallet_enter_password_again_1),
            modifier = Modifier.padding(
                horizontal = 15.dp
            ),
            style = STYLE_14_500,
        )
        Spacer(modifier = Modifier.height(40.dp))
        // VerificationCodeInput writes each change into this state, which recomposes the screen
        // and re-evaluates the button's enabled flag below.
        val inputCode = remember { mutableStateOf("") }
        val keyboardController = LocalSoftwareKeyboardController.current
        // The callback given to VerificationCodeInput hides the software keyboard; when no
        // controller is available, the call does nothing.
        VerificationCodeInput(inputCode = inputCode) {
            keyboardController?.hide()
        }
        Spacer(modifier = Modifier.height(40.dp))
        Text(
            text = stringResource(id = R.string.wallet_set_password_2),
            modifier = Modifier.padding(
                horizontal = 15.dp
            ), style = STYLE_14_500
        )
        // The weighted spacer takes all leftover height, which pushes the warning and the confirm
        // button to the bottom of the screen.
        Spacer(modifier = Modifier.weight(1f))
        PrivateKeyWarning()
        Spacer(modifier = Modifier.height(20.dp))
        // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so it survives
        // recomposition.
        val accountViewModel: AccountViewModel = viewModel()
        val loadState =
            remember {
                mutableStateOf<LoadState>(LoadState.Empty)
            }
        // The same loadState object is passed to userLogin below, so the view model can update it
        // and LoadingState reflects the request.
        LoadingState(loadState = loadState) {}
        val activeState = remember { mutableStateOf(true) }
        // This is recomputed on every recomposition, so the button is enabled only at exactly six
        // characters: "12345" gives false, and "123456" gives true.
        activeState.value = inputCode.value.length == 6
        BottomButton(canClick = activeState, text = stringResource(id = R.string.wallet_confirm)) {
            // This is a plain string comparison; on a mismatch only a toast is shown, no request
            // is made, and the entered code is kept.
            if (password != inputCode.value) {
                ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_two_passwords_not_match))
            } else {
                // The callback runs only when userLogin reports success, and it pops back to the
                // home route.
                accountViewModel.userLogin(password, credentials, loadState) {
                    popBackStackMain(navController, Screen.Home.route)
                }
            }
        }
    }
}

/**
 * Password check screen that returns a voucher to whichever screen opened it; tag is passed back
 * unchanged so that screen can tell which request the result answers.
 */
@Composable
fun VerifyPassword(navController: NavController, tag: String) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.statusBarsHeight())

        Title(left = {
            var lastClickTime by remember { mutableStateOf(0L) }
            PathImage(
                data = R.drawable.ic_wallet_back,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // Ignore clicks within 800 ms of the last handled one
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                            navController.navigateUp()
                            lastClickTime = currentTimeMillis
                        }
                    }
            )
        })
        Text(
            text = stringResource(id = R.string.wallet_enter_password), modifier = Modifier.padding(
                horizontal = 15.dp
            ), style = TextStyle(
                color = Color.White, fontSize = 28.sp,
                fontWeight = FontWeight.Black
            )
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(id = R.string.wallet_enter_password_1),
            modifier = Modifier.padding(
                horizontal = 15.dp
            ),
            style = STYLE_14_500,
        )
        Spacer(modifier = Modifier.height(40.dp))
        val inputCode = remember { mutableStateOf("") }
        val keyboardController = LocalSoftwareKeyboardController.current
        VerificationCodeInput(inputCode = inputCode) {
            keyboardController?.hide()
        }
        Spacer(modifier = Modifier.height(40.dp))
        // The fixed 40 dp gap and the weighted spacer together keep the button at the bottom, with
        // no hint text in between.
        Spacer(modifier = Modifier.weight(1f))

        val accountViewModel: AccountViewModel = viewModel()
        val loadState =
            remember {
                mutableStateOf<LoadState>(LoadState.Empty)
            }
        LoadingState(loadState = loadState) {}
        // No canClick state is passed here, so the button uses BottomButton's default, and
        // checkPwd receives whatever has been typed, including fewer than six characters.
        BottomButton(text = stringResource(id = R.string.wallet_sure)) {
            accountViewModel.checkPwd(inputCode.value, loadState) { voucher ->
                accountViewModel.viewModelScope.launch(Dispatchers.Main) {
                    // The previous destination reads these three keys: the "VerifyPassword" flag
                    // marks a successful check, and "tag" and "voucher" carry the request id and
                    // the result.
                    navController.goBackWithParams {
                        it.putBoolean("VerifyPassword", true)
                        it.putString("tag", tag)
                        it.putString("voucher", voucher)
                    }
                }
            }
        }
    }
}

/**
 * Dialog form of the password check: show is owned by the caller and toggles visibility, voucher
 * receives the result, and complete is called after a successful check.
 */
@Composable
fun VerifyPasswordDialog(
    show: MutableState<Boolean>,
    voucher: MutableState<String>,
    complete: () -> Unit
) {
    val inputCode = remember { mutableStateOf("") }

    // This clears the entered code when the dialog composable leaves the composition.
    DisposableEffect(Unit) {
        onDispose {
            inputCode.value = ""
        }
    }
    // Keyed on show.value, this reruns on every change of visibility and clears the input when the
    // dialog is hidden, so reopening it starts with an empty code; it also runs once on first
    // composition.
    LaunchedEffect(show.value) {
        if (!show.value) {
            inputCode.value = ""
        }
    }

    val accountViewModel: AccountViewModel = viewModel()
    val loadState =
        remember {
            mutableStateOf<LoadState>(LoadState.Empty)
        }
    LoadingState(loadState = loadState) {}
    BaseWalletDialog(
        show = show,
        title = stringResource(id = R.string.wallet_security_verification),
        rightClick = {
            accountViewModel.checkPwd(inputCode.value, loadState) {
                // The voucher is stored before the dialog is hidden and complete() runs, so
                // complete can already read voucher.value.
                voucher.value = it
                show.value = false
                complete()
            }
        },
        content = {
            Spacer(modifier = Modifier.height(32.dp))

            val keyboardController = LocalSoftwareKeyboardController.current
            VerificationCodeInput(inputCode = inputCode) {
                keyboardController?.hide()
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 13.dp), contentAlignment = Alignment.Center
            ) {
                // A centred hint sits under the code input, and a 1 dp divider line follows it.
                Text(
                    text = stringResource(id = R.string.wallet_please_enter_your_fund_password),
                    style = STYLE_16_700.copy(color = Color(0xFF828C96))
                )
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0xFF626A77))
            )
        },
    )

}
