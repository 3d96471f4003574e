/*
 * Shows the mnemonic backup screen: a title bar with a back button, instructions and a warning
 * banner, then a scrolling list that passes the view model's mnemonic words to ShowMnemonic, with
 * a Next button held at the bottom. The word list lives in AccountViewModel.contents. It is
 * generated on first display only when it is empty or its first word is blank, so the same words
 * survive recomposition and a return to this screen with the same view model. Next only opens the
 * Confirm dialog through the shared show state. The dialog's acknowledge button then runs the
 * navigation callback, which serializes the words as JSON into the verify route.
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.google.gson.Gson
import com.sylero.wallet.R
import com.sylero.wallet.core.Mnemonics
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.theme.STYLE_14_500
import com.sylero.wallet.ui.compose.common.BottomButton
import com.sylero.wallet.ui.compose.common.ButtonWallet
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.AccountViewModel

@Composable
fun CreateMnemonic(navController: NavController) {
    Column (
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32))
    ){
        Spacer(modifier = Modifier.statusBarsHeight())
        // The back icon's lastClickTime is remembered inside the left slot lambda, so it persists
        // across recompositions of the title. It starts at 0, so the first tap always passes the
        // check.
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
                            // ignore clicks within 800 ms of the previous one
                            val currentTimeMillis = System.currentTimeMillis()
                            // A tap is accepted only when at least the interval has passed since
                            // the last accepted tap. For example, with lastClickTime 10000 and the
                            // 800 ms interval, a tap at 10500 gives 9700, which is below 10000, so
                            // it is dropped; a tap at 10800 gives 10000 and navigates.
                            if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                navController.navigateUp()
                                // The timestamp is set only after an accepted tap, so dropped taps
                                // do not extend the waiting window.
                                lastClickTime = currentTimeMillis
                            }
                        }
                )
            }
        )
        Text(
            text = stringResource(id = R.string.wallet_backup_mnemonic),
            style = TextStyle(
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Black,
            ),
            modifier = Modifier.padding(horizontal = 15.dp)
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(id = R.string.wallet_please_copy_mnemonics),
            style = TextStyle(
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            ),
            modifier = Modifier.padding(horizontal = 15.dp)
        )
        Spacer(modifier = Modifier.height(23.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.horizontalGradient(
                        colors = listOf(
                            Color(0xFF71DC8C),
                            Color(0xFF36B07D),
                        )
                    )
                )
                .padding(horizontal = 15.dp, vertical = 9.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(id = R.string.wallet_proper_backup_mnemonics_warn),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
            )
        }

        // viewModel() returns the instance held by the current ViewModelStoreOwner, so contents
        // outlives this composable and keeps the same words across recompositions and
        // configuration changes.
        val viewModel: AccountViewModel = viewModel()
        val contents = viewModel.contents
        // This is the only weighted child of the column, so it takes the leftover height and the
        // button below stays at the bottom of the screen.
        LazyColumn(modifier = Modifier.weight(1f)) {
            item {
                Spacer(modifier = Modifier.height(9.dp))
            }
            item {
                // Keyed on Unit, the effect runs each time this item enters composition.
                // LazyColumn may dispose the item and create it again, so the guard below is what
                // stops a fresh mnemonic from replacing one already shown.
                LaunchedEffect(Unit) {
                    // The list is regenerated when it is empty or its first word is blank.
                    // contents[0] is read only after isEmpty() returns false, so an empty list
                    // cannot throw here.
                    if (contents.isEmpty() || contents[0].isBlank()) {
                        val list = Mnemonics.createBackupMnemonicsList()
                        // Clearing and then calling addAll replaces the words in place, keeping
                        // the same list object that ShowMnemonic and the JSON callback both read.
                        contents.clear()
                        contents.addAll(list)
                    }
                }
                // The view model's list itself is passed, cast to nullable elements for
                // ShowMnemonic's parameter. The cast is unchecked and does not copy the list.
                @Suppress("UNCHECKED_CAST") ShowMnemonic(contents as MutableList<String?>)
            }
            item {
                Spacer(modifier = Modifier.height(12.dp))
            }
            item {
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
        Spacer(modifier = Modifier.height(29.dp))
        // show is the single flag shared with Confirm. Next sets it to true; dismissal, the close
        // icon or the acknowledge button set it to false. remember keeps it across recompositions.
        val show = remember { mutableStateOf(false) }
        Confirm(show) {
            // The current words are serialized as a JSON array and appended as the last path
            // segment of the verify route. contents is read at tap time, so the route carries the
            // list generated by the effect above.
            navController.navigate("${Screen.Home.verifyMnemonic}/${Gson().toJson(contents)}")
        }

        BottomButton(
            text = stringResource(R.string.wallet_next),
            onClick = {
                show.value = true
            }
        )
    }
}

/**
 * Renders nothing unless show is true. ok runs only from the acknowledge button, never from
 * dismissal or the close icon.
 */
@Composable
private fun Confirm(show: MutableState<Boolean>, ok: () -> Unit) {
    if (show.value) {
        // A back press or a tap outside goes through onDismissRequest and hides the dialog without
        // calling ok. Turning off the platform default width lets the column's fillMaxWidth and
        // padding decide the card width.
        Dialog(
            onDismissRequest = {
                show.value = false
            },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            // Padding comes before clip and background, so the 38 dp acts as an outer margin and
            // the gradient is drawn only inside the rounded card.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(38.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Color(0xFF3A3E48),
                                Color(0xFF2D3037),
                            )
                        )
                    )
            ) {
                //title
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .background(
                            Brush.horizontalGradient(
                                colors = listOf(
                                    Color(0xFF3B3F48),
                                    Color(0xFF4F5460),
                                )
                            )
                        )
                        .padding(horizontal = 25.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // An empty 16 dp box mirrors the 16 dp close icon on the right, so the
                    // weighted title box sits centered in the row.
                    Box(Modifier.size(16.dp))
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        Text(
                            text = stringResource(id = R.string.wallet_do_not_leak_mnemonic),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        )
                    }
                    // This is the same debounce as the back button, with its own remembered
                    // timestamp starting at 0.
                    var lastClickTime by remember { mutableStateOf(0L) }
                    PathImage(
                        data = R.drawable.ic_x,
                        modifier = Modifier
                            .size(16.dp)
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null
                            ) {
                                // ignore clicks within 800 ms of the previous one
                                val currentTimeMillis = System.currentTimeMillis()
                                if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                    show.value = false
                                    lastClickTime = currentTimeMillis
                                }
                            }
                    )
                }
                Column(
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 27.dp),
                    verticalArrangement = Arrangement.Top
                ) {
                    Text(
                        text = stringResource(id = R.string.wallet_do_not_leak_mnemonic_1),
                        style = STYLE_14_500
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(id = R.string.wallet_do_not_leak_mnemonic_2),
                        style = STYLE_14_500
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(id = R.string.wallet_do_not_leak_mnemonic_3),
                        style = STYLE_14_500
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // The flag is remembered as true and handed to ButtonWallet as canClick;
                    // nothing in this file changes it.
                    val enabled = remember {
                        mutableStateOf(true)
                    }
                    ButtonWallet(
                        text = stringResource(id = R.string.wallet_i_have_known),
                        canClick = enabled
                    ) {
                        // ok runs first, so navigation is issued before the flag drops and the
                        // dialog leaves composition.
                        ok()
                        show.value = false
                    }
                }
            }
        }
    }
}
