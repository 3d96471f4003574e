/*
 * Suspend callback that ignores its argument, posts to MarkerOrderList_refresh, then runs ok.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.core.bus.Bus

class OffShelvesCallback(private val ok:()->Unit):(suspend (Any?) -> Unit){

    override suspend fun invoke(o: Any?) {
        Bus.with<Any>("MarkerOrderList_refresh").post ("")
        ok()
    }
}
