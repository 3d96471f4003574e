/*
 * Effect cleanup that cancels the given Timer when the DisposableEffect is disposed, which drops
 * its scheduled tasks.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.DisposableEffectResult
import java.util.Timer

class TimingDisposable(private val timer: Timer) : DisposableEffectResult {
    override fun dispose() {
        timer.cancel()
    }
}
