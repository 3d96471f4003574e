/*
 * Wraps a string MutableState as a callback that overwrites its value with each string passed in.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState

internal class SetAllMintValue(private val allMint: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(it: String) {
        allMint.value = it
    }
}
