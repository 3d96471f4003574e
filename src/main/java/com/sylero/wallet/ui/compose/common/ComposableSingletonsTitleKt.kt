/*
 * Two no-op RowScope lambdas that fill a title row's left and centre slots when nothing should be
 * drawn there.
 */
package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Suppress("UnnecessaryVariable")
object ComposableSingletonsTitleKt {
    internal var emptyLeftSlot: @Composable (RowScope.() -> Unit) = { }
    internal var emptyCenterSlot: @Composable (RowScope.() -> Unit) = { }
}
