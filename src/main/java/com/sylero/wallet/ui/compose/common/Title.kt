/*
 * Lays out a title bar as a vertically centered row of left, center and right slots, and shares
 * two 17sp medium-weight title text styles in black and white.
 */
package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val titleBlackTextStyle = TextStyle(color = Color(0xFF000000),
                               fontSize = 17.sp,
                               fontWeight = FontWeight.Medium)

val titleWhiteTextStyle = TextStyle(color = Color(0xFFFFFFFF),
                               fontSize = 17.sp,
                               fontWeight = FontWeight.Medium)

/**
 * The default modifier gives a 56dp height with 15dp side padding, and passing any modifier drops
 * both defaults. The right slot's default returns null, so a bar built without one ends in the
 * 80dp placeholder.
 */
@Composable
fun Title(
    modifier: Modifier = Modifier
        .height(56.dp)
        .padding(horizontal = 15.dp),
    left: @Composable RowScope.() -> Unit = {},
    center: @Composable RowScope.() -> Unit = {},
    right: @Composable RowScope.() -> Unit? = { null },

    ) {
    Row(modifier.fillMaxWidth(),
        Arrangement.Start,
        Alignment.CenterVertically) {
        left()
        // This spacer and the one after the center slot split the leftover width equally. The
        // center slot is therefore centered on the bar only when the left and right content have
        // equal widths.
        Spacer(modifier = Modifier.weight(1F))
        center()
        Spacer(modifier = Modifier.weight(1F))
        // A right slot yielding null reserves a fixed-width placeholder instead
        right() ?: Spacer(modifier = Modifier.width(80.dp))
    }
}
