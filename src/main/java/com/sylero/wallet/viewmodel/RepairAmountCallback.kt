/*
 * Calls ok only for a non-null consumption; null input does nothing.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.bean.Consumption

internal inline fun repairAmountCallback(
    consumption: Consumption?, ok: (Consumption) -> Unit
) {
    if (null != consumption) {
        ok(consumption)
    }
}
