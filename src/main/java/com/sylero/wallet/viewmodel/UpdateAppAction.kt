/*
 * Passes a non-null update bean to the callback on the main thread; null is skipped.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.bean.UpdateAppBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @ClassName UpdateAppAction
 **/
internal class UpdateAppAction(private val ok: (UpdateAppBean) -> Unit) {

    /**
     * The Unit fallback keeps the null branch returning Unit.
     */
    suspend operator fun invoke(bean: UpdateAppBean?) = withContext(Dispatchers.Main) { bean?.let(ok) ?: Unit }

}
