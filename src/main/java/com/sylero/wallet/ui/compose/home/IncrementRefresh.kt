/*
 * Ignores its argument and bumps a shared Compose counter, so readers of it recompose.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState

internal class IncrementRefresh(private val refresh: MutableState<Int>) :
    (Any) -> Unit {
    override operator fun invoke(it: Any) {
        refresh.value += 1
    }
}
