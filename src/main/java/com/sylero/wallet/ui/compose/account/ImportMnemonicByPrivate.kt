/*
 * Shows a screen for importing a wallet from a hexadecimal private key, using Jetpack Compose and
 * web3j. The user types or pastes the key into a single text field, and every update is trimmed
 * before it is stored in a remembered state holder. A launched effect watches that text and
 * enables the Next button once it is non-empty. Pressing Next checks the text as hex and then with
 * web3j's private-key check. A valid key becomes web3j Credentials that are passed to setPassword
 * on the NavController; an invalid key shows an error toast.
 */
package com.sylero.wallet.ui.compose.account

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_12_400
import com.sylero.wallet.theme.STYLE_14_500
import com.sylero.wallet.theme.STYLE_16_500
import com.sylero.wallet.theme.STYLE_28_900
import com.sylero.wallet.theme.colorCursorBrush
import com.sylero.wallet.ui.compose.common.BottomButton
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.ui.compose.home.setPassword
import com.sylero.wallet.viewmodel.AccountViewModel

import org.web3j.crypto.Credentials
import org.web3j.crypto.WalletUtils
import org.web3j.utils.Numeric

@Composable
fun ExistWalletByPrivate(navController: NavController) {
    val accountVM = viewModel<AccountViewModel>()
    val loadState = remember { mutableStateOf<LoadState>(LoadState.Empty) }
    LoadingState(loadState = loadState) {}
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
                            // ignore clicks that come within 800 ms of the last handled one
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                // The timestamp is stored only after a navigation succeeds, so a
                                // quick double tap cannot pop two screens. lastClickTime starts at
                                // 0, so the first tap is always handled.
                                navController.navigateUp()
                                lastClickTime = currentTimeMillis
                            }
                        }
                )
            },
        )
        Text(
            text = stringResource(id = R.string.wallet_import_wallet),
            modifier = Modifier
                .padding(horizontal = 15.dp),
            style = STYLE_28_900
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(id = R.string.wallet_import_wallet_by_private_key),
            modifier = Modifier
                .padding(horizontal = 15.dp),
            style = STYLE_14_500
        )
        // These holders use remember, not rememberSaveable, so they survive recomposition but are
        // reset whenever the composable leaves the composition. The typed key is then lost.
        val isBusy = remember {
            mutableStateOf(false)
        }
        val inputString = remember {
            mutableStateOf("")
        }
        val canClick = remember {
            mutableStateOf(false)
        }
        // weight(1f) gives the list all the height left in the Column. This keeps the Next button
        // below it pinned to the bottom of the screen while the list scrolls.
        LazyColumn(
            modifier = Modifier.weight(1f)
        ) {
            item {
                Spacer(Modifier.height(20.dp))
                // onValueChange trims every edit, so leading or trailing whitespace never reaches
                // the state. For example, typing "  0xab " stores "0xab", and input made only of
                // spaces stores "".
                BasicTextField(
                    value = inputString.value, onValueChange = { inputString.value = it.trim() },
                    textStyle = TextStyle(
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    ),
                    cursorBrush = SolidColor(colorCursorBrush),
                    decorationBox = { innerTextField ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(IntrinsicSize.Max)
                                .sizeIn(minHeight = 130.dp)
                                .padding(horizontal = 15.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(Color(0xFF1A1C21))
                                .padding(11.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The placeholder and the paste button are drawn only while the input
                            // is blank. Because input is trimmed, that means only while it is
                            // empty. Once any character is present, only innerTextField remains in
                            // the decoration.
                            if (inputString.value.isBlank()) {
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .fillMaxHeight(),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    Text(
                                        text = stringResource(id = R.string.wallet_enter_private_key),
                                        style = STYLE_16_500.copy(color = Color(0xFF626A77))
                                    )
                                    Spacer(modifier = Modifier.weight(1.0f))
                                    val paste = stringResource(id = R.string.wallet_paste)
                                    val context: Context = LocalContext.current
                                    BottomButton(
                                        modifier = Modifier
                                            .height(48.dp)
                                            .fillMaxWidth()
                                            .padding(horizontal = 76.dp),
                                        text = paste,
                                        onClick = {
                                            (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?)?.primaryClip?.let {
                                                // The itemCount check comes before getItemAt(0), so
                                                // an empty clip does nothing instead of indexing a
                                                // missing item. A null clip or a null item text does
                                                // not reach the state as null either.
                                                if (it.itemCount > 0) {
                                                    val item = it.getItemAt(0)
                                                    // Only the first clip item is used, and it is
                                                    // trimmed the same way as typed input. Pasting
                                                    // therefore replaces the current text rather than
                                                    // appending to it.
                                                    inputString.value = item?.text?.toString().toEmptyString().trim()
                                                }
                                            }
                                        }
                                    )
                                }
                            }
                            // innerTextField is called after the placeholder block. When the input
                            // is blank, the editable field sits below the hint and the paste
                            // button inside the same rounded box.
                            innerTextField()
                        }
                    }
                )
            }
            // Adds the privateKeyNoteItem content as its own list item between the input box and
            // the spacer.
            item(content = ComposableSingletonsImportMnemonicByPrivateKt.privateKeyNoteItem)
            item {
                Spacer(Modifier.height(20.dp))
            }
            item {
                Text(
                    text = stringResource(id = R.string.wallet_key_long_press),
                    modifier = Modifier
                        .padding(horizontal = 15.dp),
                    style = STYLE_12_400.copy(color = Color(0xFF7F8087).copy(alpha = 0.8f))
                )
            }
        }
        // This effect reruns whenever isBusy or the input text changes. It recomputes canClick
        // from the trimmed input: "" gives false and "0xab" gives true. The button is enabled by
        // any non-empty text, and real validation waits until the click.
        LaunchedEffect(isBusy.value, inputString.value) {
            canClick.value = inputString.value.isNotEmpty()
        }
        val nextTitle = stringResource(id = R.string.wallet_next)
        // The canClick state object itself is passed, not its value. The button therefore reads
        // the flag set by the effect above.
        BottomButton(
            text = nextTitle,
            canClick = canClick,
            onClick = {
                val check = Numeric.cleanHexPrefix(inputString.value).toBigIntegerOrNull(16)?.let {
                    // This line runs only when the text, with any 0x prefix removed, parses as a
                    // base-16 BigInteger. For example, "0xzz" becomes "zz", parsing gives null,
                    // and check falls through to false. Text that parses, such as "0xab", is then
                    // passed with its prefix to web3j's isValidPrivateKey for the full check.
                    WalletUtils.isValidPrivateKey(inputString.value)
                } ?: false
                if (check) {
                    // Credentials are derived from the same string that passed the check, so the
                    // key pair matches what the user entered.
                    val credentials = Credentials.create(inputString.value)
                    navController.setPassword(credentials)
                } else {
                    // On failure the input is left as it is, so the user can correct it and press
                    // Next again.
                    ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_private_key_err))
                }
            },
        )
    }
}
