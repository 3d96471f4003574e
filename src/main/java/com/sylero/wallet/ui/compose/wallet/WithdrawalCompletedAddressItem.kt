/*
 * Renders the withdrawal address as a lazy-list entry after a 30 dp gap; because it reads the
 * MutableState, the entry recomposes when the address is set.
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

internal class WithdrawalCompletedAddressItem(
    private val address: MutableState<String?>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Spacer(modifier = Modifier.height(30.dp))
        // A null address turns the shimmer on and passes "-" as the fallback text, while any
        // non-null value, even an empty one, turns the shimmer off.
        ShowItem(
            title = stringResource(R.string.wallet_address),
            value = address.value.toEmptyString("-"),
            showShimmer = address.value == null
        )
    }
}
