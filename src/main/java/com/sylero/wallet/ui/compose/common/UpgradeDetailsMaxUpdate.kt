/*
 * Updates a shared Int state from a skin bean and never lowers it, so a larger earlier value
 * survives the call.
 */
package com.sylero.wallet.ui.compose.common

import androidx.compose.runtime.MutableState
import com.sylero.wallet.bean.SkinListBean

// Raises max to the largest of the skin's luck, endurance, quality and efficiency.
internal fun updateUpgradeDetailsMax(
    skinListBean: MutableState<SkinListBean?>,
    max: MutableState<Int>
) {
    // A null bean reads as 0 for every stat, which leaves any max of 0 or more unchanged.
    if ((skinListBean.value?.luck ?: 0) > max.value) {
        max.value = (skinListBean.value?.luck ?: 0)
    }

    // For example, max 5 with stats 3, 8, 6 and 2 ends at 8.
    if ((skinListBean.value?.endurance ?: 0) > max.value) {
        max.value = (skinListBean.value?.endurance ?: 0)
    }

    if ((skinListBean.value?.quality ?: 0) > max.value) {
        max.value = (skinListBean.value?.quality ?: 0)
    }

    if ((skinListBean.value?.efficiency ?: 0) > max.value) {
        max.value = (skinListBean.value?.efficiency ?: 0)
    }
}
