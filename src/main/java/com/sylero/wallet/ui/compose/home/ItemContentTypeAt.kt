/*
 * Turns a per-item contentType lambda into an index-based one by first looking up the ChooseType
 * at that index in items.
 */
package com.sylero.wallet.ui.compose.home

import com.sylero.wallet.bean.kt.ChooseType

class ItemContentTypeAt(
    val contentType: Function1<ChooseType, Any?>,
    val items: List<ChooseType>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }

}
