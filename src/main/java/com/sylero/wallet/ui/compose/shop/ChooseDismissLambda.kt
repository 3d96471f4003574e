/*
 * Hides the chooser and sets refreshing to true through two shared Compose states, so anything
 * reading those states recomposes.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.runtime.MutableState

internal class ChooseDismissLambda(
    private val showChoose: MutableState<Boolean>,
    private val refreshing: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showChoose.value = false
        refreshing.value = true
    }
}
