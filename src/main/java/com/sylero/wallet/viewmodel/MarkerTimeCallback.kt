/*
 * Suspend callback that passes a non-null String to ok and drops null.
 */
package com.sylero.wallet.viewmodel

class MarkerTimeCallback(private val ok:(String)->Unit):(suspend (String?) -> Unit){
    override suspend fun invoke(s: String?)  {
        s?.let {
            ok(it)
        }
    }
}
