/*
 * Builds the account entry dialog, where the user picks how to set up or reach a wallet, plus a
 * reusable bordered option row. ChooseWay reads and clears a show flag owned by its caller. While
 * that flag is true, a full-width dialog lists the options, and each option closes the dialog
 * before navigating through the given NavController. The export option, listed only when
 * getLocalViewMode().isLogin() is true, hands off to a password dialog whose visibility and typed
 * text ChooseWay keeps in remembered state. Scheme draws one option and drops taps that arrive
 * within VIEW_CLICK_INTERVAL_TIME of the last accepted tap.
 */
package com.sylero.wallet.ui.compose.account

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.viewmodel.getLocalViewMode

/**
 * 选择方式
 */
@Composable
fun ChooseWay(navController: NavController, show: MutableState<Boolean>) {
    // Remembered here, not inside the dialog, so the password dialog's flag lives on after show
    // turns false and the choose dialog leaves composition.
    val showVerifyPasswordDialog = remember {
        mutableStateOf(false)
    }
    // Holder for the typed password, passed down to VerifyPasswordDialog; kept at this level so it
    // lasts as long as ChooseWay stays composed.
    val password = remember {
        mutableStateOf("")
    }

    // Composed outside the if (show.value) branch, so it can stay on screen once the choose dialog
    // has closed; its trailing lambda hides it and opens the private key warning screen.
    VerifyPasswordDialog(
        showVerifyPasswordDialog,
        password
    ) {
        showVerifyPasswordDialog.value = false
        navController.navigate(Screen.Home.privateKeyWarningDetailed)
    }

    // While show is false only the password dialog is composed; an outside dismiss (back press or
    // tap outside) and the close icon both set show to false.
    if (show.value) {

        Dialog(
            onDismissRequest = {
                show.value = false
            },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // With the platform default width turned off, fillMaxWidth plus 38dp padding sets the
            // card width; padding comes before clip and background, so the rounded gradient is
            // inset from the screen edges.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(38.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color(0xFF3A3E48),
                                Color(0xFF2D3037),
                            )
                        )
                    )
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .background(
                            Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF3B3F48),
                                    Color(0xFF4F5460),
                                )
                            )
                        )
                        .padding(horizontal = 25.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Empty 16dp box that matches the 16dp close icon on the right, so the
                    // weighted title box stays centred in the bar.
                    Box(
                        modifier = Modifier
                            .size(16.dp)
                    )
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        Text(
                            text = stringResource(id = R.string.wallet_link_wallet),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium
                            )
                        )
                    }
                    // Starts at 0, so the first tap always passes; this state is dropped when the
                    // dialog leaves composition, so each reopening starts fresh.
                    var lastClickTime by remember { mutableStateOf(0L) }
                    // A tap passes only if nowTime − VIEW_CLICK_INTERVAL_TIME ≥ lastClickTime;
                    // with an interval of 800 ms, a tap at 1000 after one at 500 gives 200 < 500
                    // and is ignored.
                    PathImage(
                        data = R.drawable.ic_x,
                        modifier = Modifier
                            .size(16.dp)
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null, // 点击特效，可以为空

                                onClick = {
                                    // 800 毫秒内的重复点击忽略
                                    val nowTime = System.currentTimeMillis()
                                    if (nowTime - VIEW_CLICK_INTERVAL_TIME < lastClickTime) return@clickable
                                    lastClickTime = nowTime
                                    show.value = false
                                }
                            )
                    )
                }


                Column(
                    modifier = Modifier
                        .padding(horizontal = 20.dp, vertical = 27.dp)
                ) {
                    Scheme(
                        stringResource(id = R.string.wallet_create_new_wallet),
                        R.drawable.ic_frame_add,
                    ) {
                        // Each option clears show before navigating, so the dialog is not left
                        // over the destination screen.
                        show.value = false
                        navController.navigate(Screen.Home.createHint.toString())
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Scheme(
                        stringResource(id = R.string.wallet_Import_wallet_by_seed_phrase),
                        R.drawable.ic_frame_old,
                    ) {
                        show.value = false
                        navController.navigate(Screen.Home.existAccount)
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Scheme(
                        stringResource(id = R.string.wallet_Import_wallet_by_private_key),
                        R.drawable.ic_frame_old,
                    ) {

                        show.value = false
                        navController.navigate(Screen.Home.existAccountByPrivate)
                    }
                    Spacer(modifier = Modifier.height(8.dp))


                    // The export option is added only when isLogin() returns true on the local
                    // view model; otherwise the list ends after the private key import option.
                    if (getLocalViewMode().isLogin()) {
                        Scheme(stringResource(R.string.wallet_exporting_private_key), R.drawable.ic_frame_old) {

                            // Closing this dialog and raising the password flag in the same
                            // callback swaps one dialog for the other in a single step.
                            show.value = false
                            showVerifyPasswordDialog.value = true

                        }
                    }

                }
            }
        }
    }
}

/**
 * Option row: the whole 100dp-tall row is the tap target, framed by a green gradient border with
 * 8dp corners. Each call site remembers its own lastClickTime, so debouncing applies to each
 * option on its own and is not shared across the list.
 */
@Composable
fun Scheme(title: String, drawableResId: Int, onClick: () -> Unit) {
    var lastClickTime by remember { mutableStateOf(0L) }
    // clickable comes first in the modifier chain, so the tap area covers the full row, including
    // the 24dp horizontal padding added at the end.
    Row(modifier = Modifier
        .clickable(
            interactionSource = MutableInteractionSource(),
            indication = null, // 点击特效，可以为空

            onClick = {
                // 800 毫秒内的重复点击忽略

                val nowTime = System.currentTimeMillis()
                if (nowTime - VIEW_CLICK_INTERVAL_TIME < lastClickTime) return@clickable
                lastClickTime = nowTime

                onClick.invoke()

            }
        )
        .fillMaxWidth()
        .height(100.dp)
        .clip(RoundedCornerShape(8.dp))
        .border(
            1.dp, Brush.horizontalGradient(
                listOf(
                    Color(0xFF71DC8C),
                    Color(0xFF36B07D)
                )
            ),
            RoundedCornerShape(8.dp)

        )

        .padding(horizontal = 24.dp), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the title all leftover width, which pushes the 24dp icon to the right
        // end; long titles wrap within that share.
        Text(
            text = title, modifier = Modifier.weight(1f), style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        )

        PathImage(data = drawableResId, modifier = Modifier.size(24.dp))
    }
}
