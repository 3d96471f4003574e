package com.sylero.wallet.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @ClassName StartMiningAction
 **/
internal class StartMiningAction(private val ok: () -> Unit) {

    // The received value is ignored; only the callback is run on the main thread.
    suspend operator fun invoke(data: Any?) = withContext(Dispatchers.Main) { ok() }

}
