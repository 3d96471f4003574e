/*
 * Increments a Compose state counter so that its readers recompose.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.runtime.MutableState

internal class RepairRefreshAction(private val refresh: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        refresh.value++
    }

}
