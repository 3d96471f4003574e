/*
 * Renders the fee row of a withdrawal: a 30 dp gap, then a ShowItem fed from the shared fee state.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sylero.wallet.R
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.kt.toEmptyString

/**
 * @description : 提现时的手续费item
 */
internal class WithdrawalCompletedFeeItem(val fee : MutableState<String?>) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(modifier = Modifier.height(30.dp))
        // The unit is appended whatever fee holds, so the text is toEmptyString's result, a space,
        // then the BNB showName; shimmer runs while fee is null.
        ShowItem(
            title = stringResource(id = R.string.wallet_handling_fee),
            value =  fee.value.toEmptyString("-") +" " + AssetType.BNB.showName,
            showShimmer = fee.value == null
        )
    }

}
