/*
 * Fills a LazyListScope with one row per choose type. Each row is delegated to
 * ChooseTypeItemLambda, which shares the selection, visibility and refreshing states with this
 * list.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.sylero.wallet.bean.kt.ChooseType

internal class ChooseTypeListLambda(
    private val chooseTypeList: List<ChooseType>,
    private val chooseType: MutableState<ChooseType>,
    private val showChoose: MutableState<Boolean>,
    private val refreshing: MutableState<Boolean>,
) :
    Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        val list = chooseTypeList
        val itemLambda = ChooseTypeItemLambda(list, chooseType, showChoose, refreshing)
        // With no key given, rows are tracked by position. Every row reports a null content type
        // through NullItemTypeLambda.
        scope.items(
            count = list.size,
            key = null,
            contentType = ItemContentTypeLambda(NullItemTypeLambda, list),
            itemContent = { index -> itemLambda(this, index) }
        )
    }

}
