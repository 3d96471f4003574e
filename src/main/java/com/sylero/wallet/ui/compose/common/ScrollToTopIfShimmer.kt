/*
 * Jumps the list back to its first item, without animation, while the shimmer placeholder is
 * showing.
 */
package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

internal suspend fun scrollToTopIfShimmer(state: LazyListState, shimmer: State<Boolean>) {
    if (shimmer.value) {
        state.scrollToItem(0)
    }
}
