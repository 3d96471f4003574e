/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.sylero.wallet.ui.compose.shop

internal object NullItemTypeLambda : Function1<Any?, Nothing?> {
    override fun invoke(p0: Any?): Nothing? {
        return null
    }
}
