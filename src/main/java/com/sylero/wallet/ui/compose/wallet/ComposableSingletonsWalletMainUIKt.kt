package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Each lambda here captures nothing, so one shared instance serves every use and recomposition
 * without allocating a new lambda.
 */
object ComposableSingletonsWalletMainUIKt {
  internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(120.dp))
  }

  /**
   * Several entries hold identical spacers, but each is its own instance.
   */
  internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(10.dp))
  }

  internal val lambda_3: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(120.dp))
  }

  internal val lambda_4: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(120.dp))
  }

  // Empty content slot
  internal val lambda_5: @Composable () -> Unit = {
  }

  internal val lambda_6: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(10.dp))
  }

  internal val lambda_7: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(120.dp))
  }

  internal val lambda_8: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(10.dp))
  }
}
