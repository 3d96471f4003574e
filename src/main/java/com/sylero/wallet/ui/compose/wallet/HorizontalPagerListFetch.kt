/*
 * Returns a successful BaseData with null data and an empty message, whatever index is passed.
 */
package com.sylero.wallet.ui.compose.wallet

import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.bean.kt.BaseData
import com.sylero.wallet.net.core.SucceedCode

class HorizontalPagerListFetch {
	suspend operator fun invoke(index:Int): BaseData<List<SkinListBean>> {
		return BaseData<List<SkinListBean>>().apply {
			data = null
			code = SucceedCode
			message = ""
		}
	}

}
