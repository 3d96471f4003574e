/*
 * Copies a withdraw result into the caller's state. The opening and success flags go into
 * Ref.BooleanRef holders, which the caller reads directly but which trigger no recomposition. The
 * amount and asset type go into MutableState as strings.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState

import com.sylero.wallet.bean.AppWithdrawResultBean

import kotlin.jvm.internal.Ref

internal class ShowIngDialogUpdater(
    private val isOpeningRef: Ref.BooleanRef,
    private val isSuccessRef: Ref.BooleanRef,
    private val total: MutableState<String>,
    private val assetType: MutableState<String>
) : Function1<AppWithdrawResultBean, Unit> {
    override fun invoke(it: AppWithdrawResultBean) {
        isOpeningRef.element = it.isOpening
        isSuccessRef.element = it.isSuccess
        total.value = it.amount.toString()
        assetType.value = it.assetType.toString()
    }
}
