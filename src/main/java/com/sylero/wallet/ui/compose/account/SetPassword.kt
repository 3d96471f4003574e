/*
 * Builds a screen where the user enters a six-digit numeric password into a row of six boxes.
 * SetPassword owns the password state and hands it to VerificationCodeInput, which writes to it
 * from a hidden one-dp text field and copies each character into a list that drives the six boxes.
 * ShowVerification draws one box, showing a digit briefly before masking it with a dot. The Next
 * button is enabled only while the password has exactly six characters, and it passes the password
 * with the incoming credentials to confirmPassword on the NavController.
 */
package com.sylero.wallet.ui.compose.account

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.theme.STYLE_14_500
import com.sylero.wallet.ui.compose.common.BottomButton
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.ui.compose.home.confirmPassword
import kotlinx.coroutines.delay

/**
 * Lays out the back button, the headings, the six-box input, a warning and the Next button, and
 * gates Next on the password length.
 */
@Composable
fun SetPassword(navController: NavController, credentials: String) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.statusBarsHeight())
        Title(
            left = {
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
                            val currentTimeMillis = System.currentTimeMillis()
                            // The check passes once at least the interval has elapsed since
                            // lastClickTime, which starts at 0, so the first tap always passes.
                            if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                navController.navigateUp()
                                lastClickTime = currentTimeMillis
                            }
                        })
            })
        Text(
            text = stringResource(R.string.wallet_set_password),
            style = TextStyle(
                fontSize = 28.sp,
                color = Color.White,
                fontWeight = FontWeight.Black
            ),
            modifier = Modifier.padding(horizontal = 15.dp)
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.wallet_set_password_1),
            modifier = Modifier.padding(horizontal = 15.dp),
            style = STYLE_14_500
        )
        Spacer(modifier = Modifier.height(40.dp))
        // Remembered here so the typed digits survive recomposition, and VerificationCodeInput
        // writes into it directly.
        val password = remember {
            mutableStateOf("")
        }
        val keyboardController = LocalSoftwareKeyboardController.current
        // The finish callback only hides the keyboard and does not navigate.
        VerificationCodeInput(inputCode = password) {
            keyboardController?.hide()
        }
        Spacer(modifier = Modifier.height(40.dp))
        Text(
            text = stringResource(R.string.wallet_set_password_2),
            modifier = Modifier.padding(horizontal = 15.dp),
            style = STYLE_14_500
        )
        Spacer(Modifier.weight(1f))
        PrivateKeyWarning()
        Spacer(Modifier.height(20.dp))
        val enabled = remember {
            mutableStateOf(true)
        }
        // This is recomputed on every recomposition, and reading password.value makes each
        // keystroke trigger one, so five digits disable the button and a sixth enables it.
        enabled.value = password.value.length == 6
        BottomButton(
            canClick = enabled,
            text = stringResource(R.string.wallet_next)
        ) {
            // The chosen password and the credentials received by this screen are both forwarded
            // to the confirmation step.
            navController.confirmPassword(password.value, credentials)
        }
    }
}

/**
 * Captures up to six digits through a hidden text field and shows them in six boxes. inputCode is
 * the shared text, codeList is a per-character copy for the boxes, and finish is called with true
 * when the proposed text reaches six characters.
 */
@Composable
fun VerificationCodeInput(
    modifier: Modifier = Modifier,
    inputCode: MutableState<String> = remember { mutableStateOf("") },
    finish: (Boolean) -> Unit
) {
    val focusRequester = remember { FocusRequester() }
    val codeList = remember { mutableStateListOf<String>() }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        val maxLength = 6
        // Invisible field that receives the keyboard input
        BasicTextField(
            value = inputCode.value, onValueChange = remember(inputCode, codeList, maxLength, finish) {
                {
                    // Clearing the field empties both the text and the boxes.
                    if (it.isEmpty()) {
                        inputCode.value = it
                        codeList.clear()
                    } else if (it.length <= maxLength && it.takeLast(1).toIntOrNull() != null) {
                        inputCode.value = it
                        // The list is rebuilt from scratch each time, so it matches inputCode
                        // character for character.
                        codeList.clear()
                        for (index in inputCode.value.indices) {
                            codeList.add(inputCode.value[index].toString())
                        }
                    }
                    // This runs on the proposed text after the branches above, so typing 6 after
                    // 12345 calls finish(true).
                    if (it.length == maxLength) {
                        finish(true)
                    }
                }
            },
            // Not 0 dp: a text field with no viewport throws when focus brings it into view.
            modifier = Modifier
                .size(1.dp)
                .focusRequester(focusRequester),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            cursorBrush = SolidColor(Color.Transparent)
        )
        val keyboardController = LocalSoftwareKeyboardController.current
        // Keyed on Unit, so it runs once on first composition: after a short wait it focuses the
        // hidden field and opens the number keyboard.
        LaunchedEffect(key1 = Unit) {
            delay(50L)
            focusRequester.requestFocus()
            keyboardController?.show()
        }
        // This debounce timestamp is separate from the back button's.
        val lastClickTime = remember { mutableStateOf(0L) }
        Row(
            modifier = Modifier
                .height(55.dp)
                .padding(horizontal = 18.dp)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    // Ignore clicks within 800 ms of the previous one
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime.value) {
                        // Tapping the boxes refocuses the hidden field, which brings the keyboard
                        // back after finish has hidden it.
                        focusRequester.requestFocus()
                        keyboardController?.show()
                        lastClickTime.value = currentTimeMillis
                    }
                },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // There are six fixed slots, and slot i shows codeList[i] or stays blank, so with
            // codeList [4, 7] slots 0 and 1 are filled and slots 2 to 5 are empty.
            for (index in 0 until 6) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color(0xFF1A1C21)),
                    contentAlignment = Alignment.Center
                ) {
                    val string = if (codeList.size > index) {
                        codeList[index]
                    } else {
                        ""
                    }
                    ShowVerification(string)
                }
            }
        }
    }
}

/**
 * Draws one slot: a character appears as given and is swapped for a dot after 200 ms, while an
 * empty string stays blank.
 */
@Composable
fun ShowVerification(text: String) {
    val show = remember {
        mutableStateOf(text)
    }
    // Show the digit briefly, then mask it with a dot
    LaunchedEffect(key1 = text) {
        // The effect restarts whenever text changes, so a new digit is shown in full before its
        // own timer masks it, and a slot cleared by a deletion turns blank at once.
        show.value = text
        delay(200)
        // Empty slots are left as they are, and a slot that is already masked is not reset.
        if (show.value.isNotEmpty() && show.value != "·") {
            show.value = "·"
        }
    }
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.Center
    ) {
        if (show.value == "·") {
            // The empty Text keeps the slot as tall as a 36 sp digit, so the row keeps its height
            // when a digit is masked.
            Text(
                text = "", style = TextStyle(
                    fontSize = 36.sp,
                    color = Color.White,
                    fontWeight = FontWeight.Medium
                )
            )
            Spacer(modifier = Modifier
                .size(16.dp)
                .clip(RoundedCornerShape(50.dp))
                .background(Color.White)
            )
        } else {
            Text(
                text = show.value, style = TextStyle(
                    fontSize = 36.sp,
                    color = Color.White,
                    fontWeight = FontWeight.Medium
                )
            )
        }
    }
}
