/*
 * Stores each reported failure in a Compose mutable state, replacing the earlier value so readers
 * recompose with the latest error.
 */
package com.sylero.wallet.ui.compose.common

import androidx.compose.runtime.MutableState
import com.sylero.wallet.bean.FailDataException

internal class StateLazyColumnFailDataSetter(
    private val failDataException: MutableState<FailDataException>
) : suspend (FailDataException) -> Unit {
    override suspend fun invoke(
        e: FailDataException
    ) {
        failDataException.value = e
    }
}
