/*
 * Turns a received Consumption into a repair prompt. It loads the repair-cost text from the
 * application's string resources, stores the consumption and then raises the dialog flag.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.runtime.MutableState

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.Consumption

internal class SetRepairHint(
    private val repairHintString: MutableState<String>,
    private val consumption: MutableState<Consumption?>,
    private val showRepairDialog: MutableState<Boolean>
) : (Consumption) -> Unit {
    override fun invoke(it: Consumption) {
        repairHintString.value = LocalApplication.current.getString(
            R.string.wallet_confirm_the_repair_cost
        )
        consumption.value = it
        // The flag is set last, so by the time the dialog shows, its hint and consumption are
        // already filled in.
        showRepairDialog.value = true
    }
}
