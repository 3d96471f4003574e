/*
 * Debounced click handler: asks LocalViewMode for the basic rule, then its callback fills
 * hintString with the upgrade time hint and sets show to true.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.viewmodel.LocalViewMode
import kotlin.jvm.internal.Ref

class BasicRuleClickAction(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val viewMode: LocalViewMode,
    private val loadState: MutableState<LoadState>,
    private val hintString: MutableState<String>,
    private val show: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke(): Unit {
        val currentTime = System.currentTimeMillis()
        // Ignore clicks that come within `time` ms of the last accepted one
        if (currentTime - time >= lastClickTime.element) {
            viewMode.getBasicRule(loadState) {
                hintString.value = LocalApplication.current.getString(
                    R.string.wallet_upgrade_time_hint,
                    it.basicRule?.upTime.toEmptyString("-"),
                    it.basicRule?.minDurable.toEmptyString("-")
                )
                show.value = true
            }
            // Stamped when the request is issued, not when it answers, so only accepted clicks
            // move the window.
            lastClickTime.element = currentTime
        }
    }
}
