/*
 * Wraps a banner-list callback so it runs only for a non-null list.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.bean.BannerData

/**
 * @ClassName PicIndexSuccess
 **/
internal class PicIndexSuccess(private val ok: (List<BannerData>) -> Unit) {

    suspend operator fun invoke(list: List<BannerData>?) = list?.let(ok)

}
