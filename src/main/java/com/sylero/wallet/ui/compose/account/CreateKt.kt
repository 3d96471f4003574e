/*
 * Renders a screen for entering an invitation code and confirming it to activate a wallet account.
 * CreateWallet creates three pieces of state: loadState, inputString and canClick. InputCodeUI
 * filters what is typed into inputString and recomputes canClick from it, and ButtonWallet reads
 * canClick. On confirm, AccountViewModel.checkInviteCode receives the code and loadState, and its
 * callback navigates to a route that carries the code. LoadingState observes the same loadState,
 * and HomeActionTip adds a text tip below the card.
 */
package com.sylero.wallet.ui.compose.account

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.ui.compose.common.ButtonWallet
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.AccountViewModel

/**
 * @Desc :  创建钱包
 */
@Composable
fun CreateWallet(navController: NavController) {
    // This same state object is handed to checkInviteCode below, so anything written to it there
    // is what LoadingState displays.
    val loadState = remember {
        mutableStateOf<LoadState>(LoadState.Empty)
    }
    // The success slot is empty because navigation after a valid code happens in the
    // checkInviteCode callback instead.
    LoadingState(loadState = loadState,
        success = { })
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color(0xFF282A32))
    ) {
        Spacer(Modifier.statusBarsHeight())
        Title(
            left = {
                // 防止重复点击：800ms 内只响应一次
                var lastClickTime by remember {
                    // The timestamp survives recompositions, and its initial value of 0 lets the
                    // first tap through.
                    mutableStateOf(0L)
                }
                PathImage(
                    data = R.drawable.ic_wallet_back,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            val currentTimeMillis = System.currentTimeMillis()
                            // With the 800 ms interval and a last accepted tap at 10000, a tap at
                            // 10500 gives 9700, which is below 10000, so it is ignored; a tap at
                            // 10800 passes. Only accepted taps update lastClickTime, so ignored
                            // taps do not push the window further out.
                            if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                navController.navigateUp()
                                lastClickTime = currentTimeMillis
                            }
                        },
                )
            })
        Text(
            text = stringResource(R.string.wallet_activate_account),
            modifier = Modifier.padding(horizontal = 15.dp),
            style = TextStyle(
                color = Color.White,
                fontWeight = FontWeight.Black,
                fontSize = 28.sp
            ),
        )
        Spacer(Modifier.height(24.dp))
        // Both states live here rather than in InputCodeUI, so the text field and the confirm
        // button read and write the same values.
        val inputString = remember {
            mutableStateOf("")
        }
        val canClick = remember {
            mutableStateOf(false)
        }
        // The card and the tip sit in a LazyColumn, so they scroll below the fixed title.
        LazyColumn {

            item {
                // The clip is applied before the border on the same 32 dp shape, so the card's
                // content is cut to the rounded corners the border outlines.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(15.dp)
                        .clip(RoundedCornerShape(32.dp))
                        .border(1.dp, Color(0xFFABB4C5), RoundedCornerShape(32.dp)),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(Modifier.height(51.dp))
                    Text(
                        text = stringResource(R.string.wallet_welcome),
                        fontWeight = FontWeight.Medium,
                        style = TextStyle(
                            color = Color.White,
                            fontWeight = FontWeight.Medium,
                            fontSize = 16.sp
                        )
                    )
                    Spacer(Modifier.height(26.dp))
                    PathImage(
                        data = R.mipmap.show_logo,
                    )
                    Spacer(Modifier.height(40.dp))
                    InputCodeUI(inputString = inputString, canClick = canClick)
                    Spacer(Modifier.height(32.dp))
                    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner,
                    // so recompositions keep reusing one AccountViewModel.
                    val viewModel: AccountViewModel = viewModel()
                    ButtonWallet(
                        Modifier
                            .height(50.dp)
                            .fillMaxWidth()
                            .padding(horizontal = 32.dp),
                        canClick = canClick,
                        text = stringResource(R.string.wallet_confirm),
                        onClick = {
                            viewModel.checkInviteCode(inputString.value, loadState) {
                                // The route is built from inputString at callback time. For
                                // example, the code AB12 produces createHint + "/AB12".
                                navController.navigate(Screen.Home.createHint + "/" + inputString.value)
                            }
                        }
                    )
                    Spacer(Modifier.height(79.dp))
                }
            }
            item {
                HomeActionTip()
            }
        }

    }
}

/**
 * Draws a single-line, centred code field that is fully controlled by the caller's inputString.
 * The modifier parameter styles the decoration box, not the editable text itself.
 */
@Composable
fun InputCodeUI(
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 32.dp),
    inputString: MutableState<String>,
    canClick: MutableState<Boolean>
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    BasicTextField(
        value = inputString.value,
        onValueChange = remember(
            inputString,
            canClick,
            keyboardController
        ) {
            {
                // Spaces and newlines are removed first, so pasting "12 34\n" is stored as "1234".
                // Input longer than 6 characters after stripping is rejected whole, not truncated:
                // pasting "1234567" into an empty field leaves it empty.
                val value = it.replace(" ", "").replace("\n", "")
                if (value.length <= 6) {
                    inputString.value = value
                }
                // canClick is computed from the stored value rather than the raw input, so a
                // rejected edit leaves the button matching what is shown. Lengths 4 to 6 enable
                // it.
                canClick.value = inputString.value.length >= 4
                // The keyboard is hidden once the sixth character is accepted. The call is skipped
                // when no controller is available.
                if (inputString.value.length == 6) {
                    keyboardController?.hide()
                }
            }
        },
        textStyle = TextStyle(
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Ascii
        ),
        maxLines = 1,
        /**
         * 指定光标的颜色
         */
        cursorBrush = SolidColor(com.sylero.wallet.theme.colorCursorBrush),
        decorationBox = { innerTextField ->
            Box(
                modifier = modifier
                    .height(50.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, Color(0xFF626A77), RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center,
            ) {
                // The placeholder is drawn only while the field is empty. It shares the centred
                // Box with the inner field, which is still drawn so the cursor stays visible.
                if (inputString.value.isEmpty()) {
                    Text(
                        text = stringResource(R.string.wallet_enter_code),
                        style = TextStyle(
                            color = Color(0xFF626A77),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    )
                }
                innerTextField.invoke()
            }
        },
    )
}

/** The tip under the invitation-code card: what an invitation code brings. */
@Composable
fun HomeActionTip() {
    // The tip joins two string resources with ": " between them, for example "Tip: hint text".
    Text(
        text = stringResource(R.string.wallet_tip) + ": " + stringResource(R.string.wallet_invitation_hint),
        modifier = Modifier.padding(horizontal = 15.dp),
        style = TextStyle(color = Color(0xFF828C96), fontSize = 14.sp)
    )
}
