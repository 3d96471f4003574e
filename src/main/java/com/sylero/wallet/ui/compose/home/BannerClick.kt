package com.sylero.wallet.ui.compose.home

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.sylero.wallet.bean.BannerData
import com.sylero.wallet.ui.WebActivity
import kotlin.jvm.internal.Ref

internal class BannerClick(
    private val time: Int,
    private val lastClickTime: Ref.LongRef,
    private val data: List<BannerData?>,
    private val page: Int,
    private val context: Context
) : () -> Unit {
    /**
     * page must be a valid index into data, or the lookups below throw.
     */
    override operator fun invoke() {
        val current = System.currentTimeMillis()
        // Ignore clicks that come within `time` ms of the last accepted one
        if (current - time >= lastClickTime.element) {
            // Banners of type "2" open their page in the web view
            if (data[page]?.type == "2") {
                WebActivity.startActivity(context, data[page]!!.htmlUrl)
            }
            // The time is recorded for every accepted click, including banners that open nothing,
            // so those are debounced too.
            lastClickTime.element = current
        }
    }
}
