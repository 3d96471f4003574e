/*
 * Draws a full-width, 50dp-high rounded input frame that shows a grey one-line hint while the
 * shared text state is empty. The caller's content is drawn on top of the hint in the same Box.
 * The state is the one that EnterTheInvitationCodeInputHandler writes, so typing into the content
 * updates what is shown here.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.AutoSizeText

@Composable
fun EnterTheInvitationCodeContent(showInputPrice: MutableState<String>, content: @Composable () -> Unit) {
    // Clipping comes before the border and background, so the dark fill stays inside the 8dp
    // rounded shape. The border uses the same shape, so its edges line up with the fill.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 26.dp)
            .height(50.dp)
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, Color(0XFF626A77), RoundedCornerShape(8.dp))
            .background(Color(0XFF1A1C21)),
        contentAlignment = Alignment.Center
    ) {
        // Reading the value here makes this recompose on each change. The hint disappears at the
        // first typed character and returns once the text is cleared.
        if (showInputPrice.value.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                AutoSizeText(
                    text = stringResource(id = R.string.wallet_enter_the_superior),
                    color = Color(0XFF626A77),
                    fontSize = 16.sp,
                    maxLines = 1,
                )
            }
        }
        // Emitted after the hint, so it draws above it. It is shown whether or not there is text.
        content()
    }
}
