package com.sylero.wallet.viewmodel

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.sylero.wallet.core.utils.ActivityUtils
import com.sylero.wallet.ui.WalletActivity

// Shares the LocalViewMode instance scoped to the hosting WalletActivity.
@Composable
fun getLocalViewMode(): LocalViewMode {
    // remember caches the result, so the activity search and ViewModel lookup run once per
    // composition, not on every recomposition.
    return remember {
        (ActivityUtils.findActivity(WalletActivity::class.java) as AppCompatActivity).viewModels<LocalViewMode>().value
    }
}
