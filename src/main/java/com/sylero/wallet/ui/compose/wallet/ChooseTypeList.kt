/*
 * Fills a lazy list with one row per business type when invoked with a LazyListScope, passing each
 * row the shared chooseType state and that row's bean. Each row's click handler closes the chooser
 * and starts a refresh through states the caller owns.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.sylero.wallet.bean.kt.BizTypeBean

import kotlin.jvm.functions.Function1

@Suppress("FunctionName")
private class ChooseTypeList(
    private val chooseTypeList: List<BizTypeBean>,
    private val chooseType: MutableState<BizTypeBean>,
    private val showChoose: MutableState<Boolean>,
    private val refreshing: MutableState<Boolean>

) : Function1<LazyListScope, Unit> {
    override fun invoke(p1: LazyListScope) {
        p1.items(chooseTypeList.size) {
            val type = chooseTypeList[it]

            // Picking a type closes the chooser and triggers a refresh.
            val onClick = remember(showChoose, refreshing) {
                {
                    // The remember keys are the state holders themselves, not their values, so
                    // this lambda is kept across value changes.
                    showChoose.value = false
                    refreshing.value = true
                }
            }
            ChooseTypeItem(chooseType, type, onClick)
        }
    }
}
