/*
 * Wraps a handler as a suspend callback that passes on a non-null BlindInfoBean and drops null.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.bean.BlindInfoBean

class BlindInfoCallback(private val ok:(BlindInfoBean)->Unit):(suspend (BlindInfoBean?) -> Unit){

    override suspend fun invoke(bean: BlindInfoBean?)  {
        bean?.let {

            ok(it)
        }
    }
}
