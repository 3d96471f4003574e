/*
 * Suspend callback that hands a non-null SkinListBean to ok, while a null bean calls nothing.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.bean.SkinListBean

class NftSkinInfoCallback(private val ok:(SkinListBean)->Unit):(suspend (SkinListBean?) -> Unit){

    override suspend fun invoke(bean: SkinListBean?) {
        bean?.let {

            ok(it)
        }
    }

}
