/*
 * Key function that returns null for every item, whatever it is given.
 */
package com.sylero.wallet.ui.compose.home

object NullLazyItemKey : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Void? {
        return null
    }

}
