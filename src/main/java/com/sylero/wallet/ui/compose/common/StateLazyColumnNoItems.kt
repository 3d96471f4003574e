/*
 * A stateless list-content builder whose invocation adds nothing to the lazy list scope.
 */
package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.lazy.LazyListScope

internal object StateLazyColumnNoItems : (LazyListScope, List<*>) -> Unit {
    override fun invoke(
        scope: LazyListScope,
        items: List<*>
    ) {
    }
}
