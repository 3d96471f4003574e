/*
 * Suspend callback for an Int result, where null does nothing.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.core.bus.Bus

class BuyBlindCallback(private val ok:(Int)->Unit):(suspend (Int?) -> Unit){

    override suspend fun invoke(integer: Int?)  {
        integer?.let {
            // Posts to balance_refresh before calling ok.
            Bus.with<Any>("balance_refresh").post("")
            ok(it)
        }
    }
}
