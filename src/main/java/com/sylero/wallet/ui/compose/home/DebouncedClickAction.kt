/*
 * Ignores clicks that come within time milliseconds of the last accepted one; an accepted click
 * calls viewMode.getBasicRule with loadState and a DurabilityHintHandler over hintString and show.
 */
package com.sylero.wallet.ui.compose.home

import com.sylero.wallet.net.core.LoadState
import androidx.compose.runtime.MutableState
import com.sylero.wallet.viewmodel.LocalViewMode
import kotlin.jvm.internal.Ref

/**
 * 去重点击检测
 */
class DebouncedClickAction(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val viewMode: LocalViewMode,
    private val loadState: MutableState<LoadState>,
    private val hintString: MutableState<String>,
    private val show: MutableState<Boolean>
) :
    () -> Unit {

    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        // With time 500 and last accepted 1000, a click at 1400 is ignored and one at 1500 is
        // accepted.
        if (currentTimeMillis - time >= lastClickTime.element) {
            viewMode.getBasicRule(loadState, DurabilityHintHandler(hintString, show)
            )
            // Only accepted clicks move the window forward.
            lastClickTime.element = currentTimeMillis
        }
    }

}
