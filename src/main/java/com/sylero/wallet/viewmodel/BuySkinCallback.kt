/*
 * A suspend callback that accepts any result and does nothing with it.
 */
package com.sylero.wallet.viewmodel

class BuySkinCallback :
    (suspend (Any) -> Unit){
    override suspend fun invoke(o: Any) {
    }
}
