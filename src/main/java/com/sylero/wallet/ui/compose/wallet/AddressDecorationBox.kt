/*
 * Draws the rounded, bordered frame around the address text field. A row holds a hint while the
 * address is empty, then a flexible spacer and a 24dp clickable icon at the far end. The caller's
 * inner text field is laid over that row in a second box. The shared address state decides whether
 * the hint shows, and it is handed to the icon's click handler. The handler also receives the
 * context, the click-interval constant and a remembered LongRef, so every recomposition passes it
 * the same last-click holder.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.theme.STYLE_13_400
import kotlin.jvm.internal.Ref

internal class AddressDecorationBox(
    private val inputAddress: MutableState<String>,
) {
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        // Modifier order matters here: the first 20dp padding sits outside the clip, background
        // and border, while the second 16dp sits inside them. For example, a width W gives a frame
        // W−40dp wide and content W−72dp wide.
        Box(
            modifier = Modifier
                .sizeIn(
                    minHeight = 46.dp
                )
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color(0xFF1A1C21))
                .border(1.dp, Color(0xFF626A77), RoundedCornerShape(10.dp))
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The hint disappears as soon as any character is entered. It comes back only when
                // the value is exactly empty again.
                if (inputAddress.value.isEmpty()) {
                    Text(
                        text = stringResource(id = R.string.wallet_please_enter_address),
                        style = STYLE_13_400.copy(
                            color = Color(0xFF97A1A9),
                            fontWeight = FontWeight.W500
                        )
                    )
                }
                // Weight 1f takes all the width left in the Row, so the icon stays at the end
                // whether or not the hint is shown.
                Spacer(Modifier.weight(1f))
                val context = LocalContext.current
                // The last click time starts from 0L and is remembered across compositions
                val lastClickTime = remember { Ref.LongRef() }
                // Passing indication = null draws no press feedback on the icon when it is tapped.
                PathImage(
                    data = R.drawable.ic_frame_zantie,
                    modifier = Modifier
                        .clickable(
                            onClick = PasteAddressOnClick(
                                VIEW_CLICK_INTERVAL_TIME,
                                lastClickTime,
                                inputAddress,
                                context
                            ),
                            indication = null,
                            interactionSource = MutableInteractionSource()
                        )
                        .size(24.dp)
                )
            }
            // This box is a sibling of the Row inside the outer Box, so the two overlap. The 80dp
            // end padding keeps typed text away from the region where the icon sits.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 80.dp),
                contentAlignment = Alignment.TopStart
            ) {
                innerTextField()
            }
        }
    }
}
