/*
 * Stores an external skin result in three shared Compose states: the bean, its image URL and a
 * load state, so that any UI observing them recomposes.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import com.sylero.wallet.bean.FailDataException
import com.sylero.wallet.bean.SkinListExternalBean
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.net.core.LoadState

class ExternalSkinListItemOk(
	private val skinListBean: MutableState<SkinListExternalBean?>,
	private val picUrlString: MutableState<String>,
	private val loadState: MutableState<LoadState>
) : (SkinListExternalBean?) -> Unit {
	override fun invoke(skinInfo: SkinListExternalBean?) {
		skinListBean.value = skinInfo
		picUrlString.value = skinInfo?.image.toEmptyString()
		// A null result sets Err, after the stored bean has already been set to null.
		if (skinInfo == null) {
			loadState.value = LoadState.Err(FailDataException(0, ""))
		}
		else {
			loadState.value = LoadState.Success()
		}
	}
}
