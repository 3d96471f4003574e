package com.sylero.wallet.ui.compose.account

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Takes a LazyItemScope receiver so it can serve as a lazy list item; emits only 20dp spacing.
 */
val VerifyMnemonic: @Composable (LazyItemScope.() -> Unit) = {
    Spacer(modifier = Modifier.height(20.dp))
}
