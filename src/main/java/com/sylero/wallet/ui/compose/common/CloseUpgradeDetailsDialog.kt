/*
 * Sets the held MutableState<Boolean> to false on each call, so readers of it see false.
 */
package com.sylero.wallet.ui.compose.common

import androidx.compose.runtime.MutableState

internal class CloseUpgradeDetailsDialog(private val showDialog: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        showDialog.value = false
    }
}
