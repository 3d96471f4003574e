/*
 * Draws one ChooseType entry of a lazy list by index through ShowTable and shares the chooseType
 * state, so a click stores that entry's type as the current selection.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.sylero.wallet.bean.kt.ChooseType

class ChooseTypeItemContent(
    private val items: List<ChooseType>,
    private val chooseType: MutableState<Int>
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val item = items[index]
        ShowTable(chooseType, item) {
            chooseType.value = item.type
        }
    }

}
