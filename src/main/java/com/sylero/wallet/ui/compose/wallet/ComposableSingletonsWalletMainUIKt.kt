package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Each lambda here captures nothing, so one shared instance serves every use and recomposition
 * without allocating a new lambda.
 */
object `ComposableSingletons$WalletMainUIKt` {
  /**
   * The first argument is the group key and stays distinct across instances. Passing false creates
   * the lambda untracked, which fits because its body reads no state.
   */
  internal val lambda_1: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(-359851213, false) @Composable { _: LazyItemScope ->
    Spacer(Modifier.height(120.dp))
  } as @Composable LazyItemScope.() -> Unit

  /**
   * Several entries hold identical spacers, but each has its own key and instance.
   */
  internal val lambda_2: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(-1410628313, false) @Composable { _: LazyItemScope ->
    Spacer(Modifier.height(10.dp))
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_3: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(698896464, false) @Composable { _: LazyItemScope ->
    Spacer(Modifier.height(120.dp))
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_4: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(631355781, false) @Composable { _: LazyItemScope ->
    Spacer(Modifier.height(120.dp))
  } as @Composable LazyItemScope.() -> Unit

  // Empty content slot
  internal val lambda_5: @Composable () -> Unit = composableLambdaInstance(-1444998929, false) @Composable {
  } as @Composable () -> Unit

  internal val lambda_6: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(-193399526, false) @Composable { _: LazyItemScope ->
    Spacer(Modifier.height(10.dp))
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_7: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(1058078083, false) @Composable { _: LazyItemScope ->
    Spacer(Modifier.height(120.dp))
  } as @Composable LazyItemScope.() -> Unit

  internal val lambda_8: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(2080665495, false) @Composable { _: LazyItemScope ->
    Spacer(Modifier.height(10.dp))
  } as @Composable LazyItemScope.() -> Unit
}
