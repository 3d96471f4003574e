/*
 * Renders the transaction hash as one lazy-list row: a 30 dp gap, then a ShowItem with the hash
 * label.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sylero.wallet.R

internal class WithdrawalCompletedHashItem(val hash :String) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(modifier = Modifier.height(30.dp))
        // The hash is a plain string fixed at construction, so this row never shimmers or changes.
        ShowItem(
            title = stringResource(id = R.string.wallet_hash),
            value = hash,
            showShimmer = false
        )
    }
}
