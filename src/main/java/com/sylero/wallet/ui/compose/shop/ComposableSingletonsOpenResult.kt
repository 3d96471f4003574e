package com.sylero.wallet.ui.compose.shop

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Empty title content for the open result screen.
val openResultTitle: @Composable() (RowScope.() -> Unit) = {
}
