/*
 * Raises max to the largest of a skin's four stats without ever lowering it.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState
import com.sylero.wallet.bean.SkinListBean

/**
 * A null bean or null stat counts as 0.
 */
fun updateSkinMax(skinListBean: MutableState<SkinListBean?>, max: MutableState<Int>) {
    // Each stat is checked in turn, so with max 5, luck 8 and endurance 3, max ends at 8.
    if ((skinListBean.value?.luck ?: 0) > max.value) {
        max.value = skinListBean.value?.luck ?: 0
    }
    if ((skinListBean.value?.endurance ?: 0) > max.value) {
        max.value = skinListBean.value?.endurance ?: 0
    }
    if ((skinListBean.value?.quality ?: 0) > max.value) {
        max.value = skinListBean.value?.quality ?: 0
    }
    if ((skinListBean.value?.efficiency ?: 0) > max.value) {
        max.value = skinListBean.value?.efficiency ?: 0
    }
}
