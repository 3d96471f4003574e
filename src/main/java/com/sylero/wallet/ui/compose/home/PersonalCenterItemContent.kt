package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sylero.wallet.R

@Composable
internal fun LazyItemScope.PersonalCenterItemContent() {
    Spacer(modifier = Modifier.height(8.dp))
    // This entry's label is a literal rather than a string resource, and clicking it only shows
    // the wallet-in-use toast.
    ActionUI(R.drawable.ic_order, "批量注册", WalletInUseToast)
}
