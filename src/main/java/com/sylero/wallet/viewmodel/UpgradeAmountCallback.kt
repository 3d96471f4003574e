/*
 * Forwards a non-null ConsumptionUp to ok; null input skips the call.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.bean.ConsumptionUp

internal inline fun upgradeAmountCallback(
    up: ConsumptionUp?, ok: (ConsumptionUp) -> Unit
) {
    if (null != up) {
        ok(up)
    }
}
