/*
 * Shows the MysteryMapped asset box in a lazy list item. Its amount comes from the view model's
 * asset map under the MysteryMapped key, wrapped in a remembered derived state so that it follows
 * changes to the state it reads. An absent entry falls back to "0". Tapping opens withdrawBox for
 * MysteryMapped only when the amount is above zero, and otherwise shows a toast.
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

class HorizontalPagerListMysteryMapped(
		private val localViewMode: LocalViewMode,
		private val navController: NavController) {

	@Composable
	operator fun LazyItemScope.invoke() {
		val mystery = remember {
			derivedStateOf {
				val bean = localViewMode.assetTypeMap[AssetType.MysteryMapped.assetType]
				bean?.amount.toEmptyString("0")
			}
		}
		// Both the display and the click check read mystery.value, so they use the same amount.
		// For example, with scale 0, 9999.5 rounds down to 9999 and shows as "9,999".
		ShowMysteryBox(
				DecimalFormat(",###").format(mystery.value.toBigDecimalKt()
						.setScale(AssetType.MysteryMapped.scale, RoundingMode.DOWN)
				),
				AssetType.MysteryMapped.showName,
				onClick = {
					if (mystery.value.toBigDecimalKt() > BigDecimal.ZERO)
						navController.withdrawBox(AssetType.MysteryMapped.assetType)
					else
						ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_Insufficient_balance))
				})
	}
}
