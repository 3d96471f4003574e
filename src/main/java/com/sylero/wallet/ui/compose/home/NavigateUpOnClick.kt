/*
 * Back handler that calls navigateUp at most once per interval milliseconds and keeps the last
 * accepted time in a shared Ref.LongRef.
 */
package com.sylero.wallet.ui.compose.home

import androidx.navigation.NavController
import kotlin.jvm.internal.Ref

class NavigateUpOnClick(
    private val interval: Int,
    private val lastClickTime: Ref.LongRef,
    private val navController: NavController
) : Function0<Unit> {
    override fun invoke() {
        val nowTime = System.currentTimeMillis()
        if (nowTime - interval >= lastClickTime.element) {
            navController.navigateUp()
            lastClickTime.element = nowTime
        }

    }

}
