/*
 * Screen for restoring a wallet from a typed mnemonic phrase. The words live in the view model's
 * contents list. ComposeInputMnemonic rescans that list on each recomposition and sets a flag, and
 * a LaunchedEffect copies that flag into the state that enables the bottom button, so the button
 * is enabled only when no entry is blank. Tapping the button copies the words and shows an error
 * toast if Mnemonics.check fails; otherwise it derives credentials from the wallet seed and passes
 * them to setPassword navigation. The back arrow navigates up, with repeated taps throttled.
 */
package com.sylero.wallet.ui.compose.account

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.core.Mnemonics
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_14_500
import com.sylero.wallet.theme.STYLE_28_900
import com.sylero.wallet.ui.compose.common.BottomButton
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.ui.compose.home.setPassword
import com.sylero.wallet.viewmodel.AccountViewModel

import org.web3j.crypto.Credentials

@Composable
fun ExistWallet(navController: NavController) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so the words
    // typed into contents outlive recomposition of this screen.
    val model: AccountViewModel = viewModel()

    val loadState = remember {
        mutableStateOf<LoadState>(LoadState.Empty)
    }
    LoadingState(loadState = loadState) {

    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.statusBarsHeight())
        Title(left = {
            var lastClickTime by remember { mutableStateOf(0L) }
            PathImage(
                data = R.drawable.ic_wallet_back, modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // Ignore repeated taps within 800 ms
                        val currentTimeMillis = System.currentTimeMillis()
                        // lastClickTime starts at 0, so the first tap passes. Each accepted tap
                        // stores its time, and a later tap passes only once
                        // VIEW_CLICK_INTERVAL_TIME ms have elapsed since then. With an interval of
                        // 800, a tap at t+500 is dropped and one at t+800 goes through.
                        if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                            navController.navigateUp()
                            lastClickTime = currentTimeMillis
                        }
                    }
            )
        })
        Text(
            text = stringResource(id = R.string.wallet_import_wallet),
            modifier = Modifier.padding(horizontal = 15.dp),
            style = STYLE_28_900
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(id = R.string.wallet_import_wallet_1),
            modifier = Modifier.padding(horizontal = 15.dp),
            style = STYLE_14_500
        )

        val contents = model.contents
        val verification = remember {
            mutableStateOf(false)
        }
        val isValid = remember {
            mutableStateOf(false)
        }
        // This runs in composition and reads contents, so each edit to the list reruns it and
        // rewrites isValid.
        ComposeInputMnemonic(isValid, contents)
        val password = remember {
            mutableStateOf("")
        }
        LazyColumn(modifier = Modifier.weight(1f)) {
            item {
                Spacer(modifier = Modifier.height(20.dp))
                // The cast hands ShowMnemonic the very same list object, so any entry it writes
                // lands in model.contents, where ComposeInputMnemonic and the click handler read
                // it.
                @Suppress("UNCHECKED_CAST") ShowMnemonic(contents as MutableList<String?>, canInput = true)
            }

            item(content = ComposableSingletonsImportMnemonicKt.importWalletNoteItem)
            item(content = ComposableSingletonsImportMnemonicKt.noteBottomSpacer)
        }

        val canClick = remember {
            mutableStateOf(false)
        }
        // The effect restarts whenever either key changes and copies isValid into canClick, so the
        // button's enabled state follows the blank-entry check made during composition.
        LaunchedEffect(verification.value, isValid.value) {
            canClick.value = isValid.value
        }

        BottomButton(
            canClick = canClick,
            text = stringResource(id = R.string.wallet_next),
            onClick = {
                val mnemonic = contents.toList()
                if (!Mnemonics.check(mnemonic)) {
                    // When the check fails, the user sees the mnemonic error toast, and the return
                    // below keeps the screen in place without creating credentials or navigating.
                    ToastUtils.showToast(
                        LocalApplication.current.getString(
                            R.string.wallet_mnemonic_err
                        )
                    )
                    return@BottomButton
                }
                val credentials = Credentials.create(Mnemonics.createWalletSeed(mnemonic))
                navController.setPassword(credentials)
            }
        )
    }
}

/**
 * Sets verification to false at the first empty entry and to true otherwise. For example, ["a",
 * "", "c"] gives false at the second word and ["a", "b"] gives true. An empty list also gives
 * true, so in that case only Mnemonics.check on click stands between the user and seed derivation.
 */
@Composable
private fun ComposeInputMnemonic(
    verification: MutableState<Boolean>,
    contents: SnapshotStateList<String>
) {
    val isValid = true
    for (content in contents) {
        if (content.isEmpty()) {
            verification.value = false
            return
        }
    }
    verification.value = isValid
}
