/*
 * Handles the fee string returned for a skin transfer. It stores the raw fee and a six-decimal
 * copy, copies the selected skin's id and picture URL into state, logs both, and only then raises
 * the show flag.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.utils.LogUtils
import java.math.BigDecimal
import java.math.RoundingMode

internal class TransferSkinFeeCallback(
    private val fee: MutableState<String>,
    private val feeBigDecimal: MutableState<BigDecimal>,
    private val tokenIdString: MutableState<String>,
    private val skinListBean: MutableState<SkinListBean?>,
    private val picUrlString: MutableState<String>,
    private val show: MutableState<Boolean>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        fee.value = it
        // For example "0.1234565" becomes 0.123457. A non-numeric string makes BigDecimal throw
        // after the fee is stored, so show stays false.
        feeBigDecimal.value = BigDecimal(it).setScale(6, RoundingMode.HALF_UP)
        tokenIdString.value = skinListBean.value?.id?.toString().toEmptyString()
        picUrlString.value = skinListBean.value?.picUrl.toEmptyString("-")
        LogUtils.e(tokenIdString.value)
        LogUtils.e(picUrlString.value)
        show.value = true
    }
}
