/*
 * Defines one reusable lazy-list item content lambda that renders only a 120 dp tall Spacer,
 * leaving a fixed vertical gap in the list.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val shopBoxSpacer: @Composable() (LazyItemScope.() -> Unit) = {
    Spacer(
        modifier = Modifier.height(120.dp)
    )
}
