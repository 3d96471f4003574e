/*
 * Holds fixed composable lambdas as properties of one object, so each is built once and the same
 * instance is read every time. Most are lazy-list item spacers that are either 120 dp or 10 dp
 * tall; one draws nothing.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsWalletMainUIKt {
  /**
   * The LazyItemScope receiver matches the content of a lazy list's item block, so this can be
   * passed straight to item().
   */
  internal val walletListBottomSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(120.dp))
  }

  /**
   * Several entries hold identical spacers, but each is its own instance.
   */
  internal val currencyRowsTrailingSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(10.dp))
  }

  internal val skinListBottomSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(120.dp))
  }

  internal val pagerContentBottomSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(120.dp))
  }

  // Empty content slot
  internal val emptyContent: @Composable () -> Unit = {
  }

  /**
   * Its height matches currencyListTopSpacer's 10 dp, so changing one does not change the other.
   */
  internal val pagerContentTopSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(10.dp))
  }

  /**
   * Same 120 dp as the other bottom spacers; each is edited separately.
   */
  internal val currencyListBottomSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(120.dp))
  }

  internal val currencyListTopSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(10.dp))
  }
}
