/*
 * Shows the Mystery asset box inside a lazy list item and handles taps on it. The amount is read
 * from the view model's asset map through a remembered derived state, so it updates when the state
 * it reads changes. A missing entry counts as "0". A tap with a positive amount opens the withdraw
 * screen for Mystery, and any other tap shows an insufficient-balance toast.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.viewmodel.LocalViewMode
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class HorizontalPagerListMystery(
		private val localViewMode: LocalViewMode,
		private val navController: NavController) {

	@Composable
	operator fun LazyItemScope.invoke() {
		val mystery = remember {
			derivedStateOf {
				val bean = localViewMode.assetTypeMap[AssetType.Mystery.assetType]
				bean?.amount.toEmptyString("0")
			}
		}
		// The amount is rounded down to the asset's scale and then printed with grouping and no
		// fraction digits: with scale 0, 1234.9 becomes 1234 and shows as "1,234".
		ShowMysteryBox(
				DecimalFormat(",###").format(mystery.value.toBigDecimalKt()
						.setScale(AssetType.Mystery.scale, RoundingMode.DOWN)
				),
				AssetType.Mystery.showName,
				onClick = {
					if (mystery.value.toBigDecimalKt() > BigDecimal.ZERO)
						navController.withdrawBox(AssetType.Mystery.assetType)
					else
						ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_Insufficient_balance))
				})
	}
}
