/*
 * Chooses which detail view to draw for the token record in the shared state by comparing its
 * assetType with the SKIN and BLIND values. Any other value, including a null bean, falls back to
 * a currency view that shows the amount with the asset type after it.
 */
package com.sylero.wallet.ui.compose.wallet

import android.annotation.SuppressLint
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.sylero.wallet.bean.TokenDetailsBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toEmptyString

@SuppressLint("ComposableNaming")
@Composable
fun LazyItemScope.TokenFlowDetailsItem(tokenDetailsBean: MutableState<TokenDetailsBean?>) {
    when (tokenDetailsBean.value?.assetType) {
        AssetType.SKIN.assetType -> {
            SkinUI(tokenDetailsBean.value?.tblSkinNftEntity)
        }
        AssetType.BLIND.assetType -> {
            BlindboxUI()
        }
        else -> {
            // stripTrailingZeros turns 12.500 into 12.5, but it turns 100.00 into 1E+2.
            // toPlainString then prints that as 100 instead of exponent form.
            CurrencyUI(
                text = "${
                    tokenDetailsBean.value?.amount.toBigDecimalKt().stripTrailingZeros()
                        .toPlainString()
                } ${tokenDetailsBean.value?.assetType.toEmptyString()}",
                assetType = tokenDetailsBean.value?.assetType.toEmptyString(),
            )
        }
    }
}
