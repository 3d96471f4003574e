/*
 * Posts to the balance_refresh bus channel only while the refreshing flag is true, and otherwise
 * does nothing.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import com.sylero.wallet.core.bus.Bus
import kotlinx.coroutines.CoroutineScope

class HorizontalPagerListRefresh(private val refreshing: MutableState<Boolean>) {
	suspend operator fun CoroutineScope.invoke() {
		if (refreshing.value) {
			Bus.with<String>("balance_refresh").post("")
		}
	}
}
