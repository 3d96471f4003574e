/*
 * Click callback that launches in the given scope. It posts an empty string under the
 * "user_refresh" bus key, then sets show to false in the same coroutine.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState
import com.sylero.wallet.core.bus.Bus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EnterTheInvitationCodeRefreshClick(
    private val scope: CoroutineScope,
    private val show: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            Bus.with<String>("user_refresh").post("")
            show.value = false
        }
    }
}
