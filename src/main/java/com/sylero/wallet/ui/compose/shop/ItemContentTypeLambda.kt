/*
 * Maps a list index to the content type of the element at that index, which must lie within items.
 */
package com.sylero.wallet.ui.compose.shop

internal class ItemContentTypeLambda<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
