/*
 * A list-building function that ignores both arguments and emits nothing.
 */
package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.lazy.LazyListScope

internal val StateLazyColumnNoOp: (LazyListScope, List<Any?>) -> Unit = { _, _ -> }
