/*
 * Throttled click handler that asks AccountViewModel to mark all messages read in its
 * viewModelScope and reports through loadState; the callback it passes turns message-setting mode
 * off and sets refreshing.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.viewmodel.AccountViewModel
import kotlin.jvm.internal.Ref

class MessageCenterAllReadOnClick(
    private val interval: Int,
    private val lastClickTime: Ref.LongRef,
    private val accountViewModel: AccountViewModel,
    private val loadState: MutableState<LoadState>,
    private val isMessageSetting: MutableState<Boolean>,
    private val refreshing: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        val nowTime = System.currentTimeMillis()
        // A click counts only if at least interval ms have passed; with interval 500, last 1000
        // and now 1400, 900 < 1000, so the click is ignored.
        if (nowTime - interval >= lastClickTime.element) {
            accountViewModel.allRead(loadState, accountViewModel.viewModelScope) {
                isMessageSetting.value = false
                refreshing.value = true
            }
            // The time is stamped once the request is started, so the next tap is measured from
            // this one.
            lastClickTime.element = nowTime
        }
    }
}
