/*
 * Gives Java callers a static getter that returns a new MainScope on every read.
 */
package com.belvebex.trime.ime.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

object CoroutineScopeJava {
    @JvmStatic
    val mainScopeJava: CoroutineScope
        get() = MainScope()
}
