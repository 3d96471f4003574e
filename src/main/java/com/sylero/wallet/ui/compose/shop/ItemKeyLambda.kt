/*
 * Maps a list index to the key of the element at that index.
 */
package com.sylero.wallet.ui.compose.shop

internal class ItemKeyLambda<T>(private val key: (T) -> Any, private val items: List<T>) :
    Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
