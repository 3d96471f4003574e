/*
 * Turns a per-item key lambda into an index-based one by looking up the ChooseType in items first.
 */
package com.sylero.wallet.ui.compose.home

import com.sylero.wallet.bean.kt.ChooseType

class ItemKeyAt(
    val key: Function1<ChooseType, Any>,
    val items: List<ChooseType>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }

}
