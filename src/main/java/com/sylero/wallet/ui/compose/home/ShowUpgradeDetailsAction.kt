/*
 * Swaps dialogs: each call first clears the skin upgrade dialog state, then sets the upgrade
 * details dialog state.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState

internal class ShowUpgradeDetailsAction(
    private val showShowUpdataSkinDialog: MutableState<Boolean>,
    private val showUpgradeDetailsDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showShowUpdataSkinDialog.value = false
        showUpgradeDetailsDialog.value = true
    }
}
