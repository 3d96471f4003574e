/*
 * Receives a BasicRuleBean, formats the durability hint with the rule's minDurable (through
 * toEmptyString with "-"), stores it in hintString and then sets show to true.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.BasicRuleBean
import com.sylero.wallet.core.kt.toEmptyString

internal class DurabilityHintHandler(
    private val hintString: MutableState<String>,
    private val show: MutableState<Boolean>
) : Function1<BasicRuleBean, Unit> {
    override fun invoke(basicRuleBean: BasicRuleBean) {
        hintString.value = LocalApplication.current.getString(
            R.string.wallet_durability_h_hint,
            basicRuleBean.basicRule?.minDurable.toEmptyString("-")
        )
        show.value = true
    }
}
