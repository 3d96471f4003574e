/*
 * Turns mining mode off in the user MMKV store, then posts false on the miningMode channel and a
 * skin refresh event.
 */
package com.sylero.wallet.ui.compose.shop

import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.utils.MmkvHelper

/**
 * 重置挖矿模式并刷新皮肤
 */
internal suspend fun resetMiningModeAndRefresh() {
    MmkvHelper.getInstance("user").run {
        putBoolean("miningMode", false)
    }
    Bus.with<Boolean>("miningMode").post(false)
    Bus.with<Any>("skin_refresh").post("")
}
