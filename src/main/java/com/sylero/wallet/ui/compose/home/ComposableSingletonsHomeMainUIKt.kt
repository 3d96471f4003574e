/*
 * Holds two composable lazy-list item lambdas as object fields, so each is created once and the
 * same instance is passed on every recomposition.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 避免产生重复的lambda
 */
object ComposableSingletonsHomeMainUIKt {
    internal val bannerItem: @Composable LazyItemScope.() -> Unit = {
        ShowBannerUI()
    }

    /**
     * Leaves a blank 120dp gap at the end of a list.
     */
    internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(120.dp))
    }
}
