/*
 * Walks the user through two setup steps for the Trime input method: step 0 gets it enabled and
 * step 1 gets it chosen as the current keyboard. A single integer state holds the step. A launch
 * effect sets that step once from the system state. Three derived values turn the step into a
 * title, a hint and a button label. The button handler either opens system screens through
 * InputMethodUtils, moves from step 0 to step 1, or starts SetupActivity2.
 */
package com.belvebex.trime.ui.setup

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvebex.trime.R
import com.belvebex.trime.util.InputMethodUtils
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.ui.compose.common.ButtonWallet

@Composable
fun SetupForm() {
    // Current step: 0 means enable Trime and 1 means select it. Title, hint and button label are
    // all derived from this value, so writing it updates all three together.
    val steps = remember {  mutableStateOf(0) }
    val context = LocalContext.current

    // Keyed on Unit, so it runs once when SetupForm enters composition and not on recomposition.
    // If Trime is both enabled and selected, neither branch writes, and the step keeps its initial
    // 0.
    LaunchedEffect(key1 = Unit, block = {
        if (!InputMethodUtils.checkIsTrimeEnabled()) {
            steps.value = 0
        } else if (!InputMethodUtils.checkIsTrimeSelected()) {
            steps.value = 1
        }
    })
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.statusBarsHeight())
        PathImage(R.mipmap.logo, modifier = Modifier.width(128.dp))
        // Inside the Column this weighted spacer takes the leftover height, which pushes the
        // title, hint and button toward the bottom and leaves the logo at the top.
        Spacer(modifier = Modifier.weight(1f))
        // Wrapping derivedStateOf in remember re-evaluates the mapping when steps changes; for
        // example, steps = 1 selects step_two.
        val stepTitle = remember {
            derivedStateOf {
                when(steps.value) {
                    0 -> R.string.setup__step_one
                    1-> R.string.setup__step_two
                    else -> R.string.setup__step_three
                }
            }
        }
        Text(
            stringResource(stepTitle.value),
            style = TextStyle(
                color = Color.White,
                fontSize = 32.sp,
                fontWeight = FontWeight.W800
            ),
        )
        // Any step other than 0 or 1 yields an empty hint. The Text stays in the layout and the 10
        // dp spacers around it still apply.
        val hint = remember {
            derivedStateOf {
                when(steps.value) {
                    0 -> LocalApplication.current.getString(R.string.setup__enable_ime_hint)
                    1-> LocalApplication.current.getString(R.string.setup__select_ime_hint)
                    else -> ""
                }
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            hint.value,
            style = TextStyle(
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.W500
            )
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The label depends on the step and also on the input method state read when the value is
        // evaluated. At step 0 with Trime already enabled it reads done, because a tap then
        // advances instead of opening settings. At step 1 with Trime selected it reads open,
        // matching the launch of SetupActivity2.
        val buttonWallet = remember {
            derivedStateOf {
                when(steps.value) {
                    0 -> {
                        if (InputMethodUtils.checkIsTrimeEnabled()) {
                            LocalApplication.current.getString(R.string.setup__done)
                        } else LocalApplication.current.getString(R.string.setup__enable_ime)
                    }
                    1 -> {
                        if (InputMethodUtils.checkIsTrimeSelected()) {
                            LocalApplication.current.getString(R.string.setup__open)
                        } else LocalApplication.current.getString(R.string.setup__select_ime)
                    }
                    else -> ""
                }
            }
        }
        ButtonWallet(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .padding(horizontal = 50.dp),
            text = buttonWallet.value
        ) {
            // At step 0 the tap moves to step 1 once Trime is enabled; otherwise it opens the
            // system input method settings. At step 1 it opens the picker while Trime is not
            // selected; otherwise it opens the setup wizard.
            if (steps.value == 0) {
                // The check is made again at tap time, so a user returning from system settings
                // with Trime now enabled advances on this tap even though the launch effect ran
                // earlier.
                if (InputMethodUtils.checkIsTrimeEnabled()) {
                    steps.value = 1
                } else {
                    InputMethodUtils.showImeEnablerActivity(context)
                }
            } else if (steps.value == 1) {
                if (!InputMethodUtils.checkIsTrimeSelected()) {
                    InputMethodUtils.showImePicker(context)
                } else context.startActivity(Intent(context, SetupActivity2::class.java))
            }
        }
        Spacer(modifier = Modifier.height(40.dp))
    }
}
