/*
 * Shared composable lambdas for a state layout: two identical empty-state views, and a
 * pull-to-refresh header built from the refresh state.
 */
package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zj.refreshlayout.SwipeRefreshState

object ComposableSingletonsStateLayoutKt {
    /**
     * emptyLayout and secondEmptyLayout draw the same empty state, filling the space but starting 100 dp below
     * the top.
     */
    internal var emptyLayout: @Composable (() -> Unit) = @Composable {
        StateEmptyLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 100.dp)
        )
    }

    internal var secondEmptyLayout: @Composable (() -> Unit) = @Composable {
        StateEmptyLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 100.dp)
        )
    }

    /**
     * Takes the SwipeRefreshState supplied by the refresh layout and passes it unchanged to
     * ClassicRefreshHeaderWallet.
     */
    internal var refreshHeader: @Composable ((SwipeRefreshState) -> Unit) = {
        ClassicRefreshHeaderWallet(it)
    }
}
