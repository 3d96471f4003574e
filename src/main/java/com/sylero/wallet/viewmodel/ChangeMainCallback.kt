/*
 * Suspend callback that ignores its argument, even null, runs ok, then posts false to
 * skin_refresh.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.core.bus.Bus

class ChangeMainCallback(private val ok:()->Unit):(suspend (Any?) -> Unit){
    override suspend fun invoke(o: Any?) {
        ok()
        Bus.with<Any>("skin_refresh").post(false)
    }

}
