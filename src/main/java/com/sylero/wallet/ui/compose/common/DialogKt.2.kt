package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.theme.STYLE_16_500
import com.sylero.wallet.theme.STYLE_16_700_FF828C96

// Card-style dialog with a title bar, an optional close icon, a content slot
// and left and right buttons.
@Composable
fun BaseWalletDialog(
    show: MutableState<Boolean>,
    title: String = "",
    leftString: String = stringResource(id = R.string.wallet_cancel),
    rightString: String = stringResource(id = R.string.wallet_confirm),
    rightClick: () -> Unit = {},
    hasX: Boolean = false,
    canRightClick: MutableState<Boolean> = remember { mutableStateOf(true) },
    onDismissRequest: () -> Unit = { show.value = false },
    leftClick: () -> Unit = {onDismissRequest.invoke()},
    content: @Composable ColumnScope.() -> Unit
) {
    // The dialog exists only while show.value is true. The default onDismissRequest (back press,
    // outside tap, close icon and, by default, the left button) sets it to false, which removes
    // the dialog.
    if (show.value) {
        // Turning off the platform default width lets fillMaxWidth span the window, so the 38 dp
        // padding below sets the side margins.
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            // Padding comes before clip and background so that the 38 dp margin stays transparent.
            // The clip comes before the gradient so its corners are rounded, and the border uses
            // the same 16 dp shape so it follows the clipped edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(38.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .border(
                        1.dp,
                        Color(0xFF626A77),
                        RoundedCornerShape(16.dp)
                    )
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color(0xFF3A3E48),
                                Color(0xFF2D3037),
                            )
                        )
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .sizeIn(minHeight = 64.dp)
                        .background(
                            brush = Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF3B3F48),
                                    Color(0xFF4F5460),
                                )
                            )
                        )
                        .padding(horizontal = 25.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This empty 16 dp box matches the width of the close icon on the right, so
                    // the title stays centred in the weighted box between them.
                    if(hasX) {
                        Box(modifier = Modifier.size(16.dp),)
                    }
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = title,
                            style = STYLE_16_500
                        )
                    }
                    if(hasX) {
                        // A tap counts only if at least 800 ms have passed since the last counted
                        // tap. The start value is 0, so the first tap always counts. For example,
                        // with taps at t, t+500 and t+800, the second is dropped and the third
                        // closes the dialog.
                        var lastCloseClickTime = remember { 0L }
                        PathImage(
                            data = R.drawable.ic_x,
                            modifier = Modifier
                                .size(16.dp)
                                .clickable(
                                    interactionSource = MutableInteractionSource(),
                                    indication = null
                                ) {
                                    // ignore repeated taps within 800 ms
                                    val now = System.currentTimeMillis()
                                    if (now - lastCloseClickTime >= 800) {
                                        lastCloseClickTime = now
                                        onDismissRequest()
                                    }
                                }
                        )
                    }
                }
                // The caller's content goes between the title bar and the buttons. It gets no
                // padding from the dialog itself.
                content()
                // If both labels are empty, the buttons and both spacers are left out.
                if(leftString.isNotEmpty() || rightString.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(21.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 22.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // An empty leftString removes the left button and its 16 dp gap, so the
                        // right button takes the full row width.
                        if(leftString.isNotEmpty()) {
                            var lastLeftClickTime = remember { 0L }
                            Box(
                                modifier = Modifier
                                    .clickable(
                                        interactionSource = MutableInteractionSource(),
                                        indication = null
                                    ) {
                                        // ignore repeated taps within 800 ms
                                        val now = System.currentTimeMillis()
                                        if (now - lastLeftClickTime >= 800) {
                                            lastLeftClickTime = now
                                            leftClick()
                                        }
                                    }
                                    .height(48.dp)
                                    .weight(1f)
                                    .border(
                                        1.dp,
                                        color = Color(0xFF626A77),
                                        shape = RoundedCornerShape(4.dp)
                                    ),
                                contentAlignment = Alignment.Center
                            ){
                                Text(
                                    text = leftString,
                                    style = STYLE_16_700_FF828C96
                                )
                            }
                            Spacer(modifier = Modifier.width(16.dp))
                        }
                        // The enabled state is the caller's MutableState, so the caller can turn
                        // the right button on or off while the dialog is shown.
                        ButtonWallet(
                            modifier = Modifier
                                .weight(1f)
                                .height(48.dp),
                            onClick = rightClick,
                            enabled = canRightClick,
                            string = rightString,
                        )
                    }
                    Spacer(modifier = Modifier.height(19.dp))
                }
            }
        }
    }
}
