/*
 * Renders one row of a lazy list of choose types. It looks the entry up by index and passes it to
 * ChooseTypeItem along with the shared selection state and a dismiss callback.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.sylero.wallet.bean.kt.ChooseType

internal class ChooseTypeItemLambda(
    private val
    items: List<ChooseType>,
    private val chooseType: MutableState<ChooseType>,
    private val showChoose: MutableState<Boolean>,
    private val refreshing: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ): kotlin.Unit {
        val it: ChooseType = items[index]
        // Because remember is keyed on both states, the same dismiss callback is reused across
        // recompositions as long as those states stay the same.
        ChooseTypeItem(chooseType, it, remember(showChoose, refreshing) { ChooseDismissLambda(showChoose, refreshing) })
    }

}
