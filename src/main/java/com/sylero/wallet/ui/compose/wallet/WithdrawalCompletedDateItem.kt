/*
 * Renders the withdrawal date as one lazy-list row: a 30 dp gap, then a ShowItem fed from the
 * shared time state.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sylero.wallet.R
import com.sylero.wallet.core.kt.toEmptyString

internal class WithdrawalCompletedDateItem(val time: MutableState<String?>) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(modifier = Modifier.height(30.dp))
        // Shimmer stays on exactly while time.value is null, so writing a string to the state
        // switches it off.
        ShowItem(
            title = stringResource(id = R.string.wallet_date),
            value = time.value.toEmptyString("-"),
            showShimmer = time.value == null
        )
    }
}
