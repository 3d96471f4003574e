/*
 * Fills a lazy list with currency rows between a top and a bottom spacer item, and decides what a
 * row tap does. When built for transfer, a tap opens the transfer screen for that asset if its
 * balance is large enough. Otherwise, and only when isSylero is true, a positive balance opens the
 * token detail list. Taps with too little balance show an insufficient-balance toast.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.sylero.wallet.Constant
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.viewmodel.LocalViewMode
import java.math.BigDecimal

class HorizontalPagerListCurrencies(
	private val isSylero: MutableState<Boolean>,
	private val localViewMode: LocalViewMode,
	private val transfer: Boolean,
	private val navController: NavController
) : (LazyListScope) -> Unit {
	override fun invoke(lazyListScope: LazyListScope) {
		lazyListScope.item(content = ComposableSingletonsWalletMainUIKt.currencyListTopSpacer)
		lazyListScope.showCurrencyList(isSylero, localViewMode) { assetType, balance ->
			if (transfer) {
				// In transfer mode, tapping an asset that Constant.isBToken accepts does nothing.
				if (Constant.isBToken(assetType)) {
				} else {
					if (balance.toBigDecimalKt() > BigDecimal("0.0000001")) {
						// 转账页面，余额需要大于0.0000001
						navController.transferCurrency(assetType, balance, isSylero.value)
					} else {
						ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_Insufficient_balance))
					}
				}
			} else if (isSylero.value) {
				// The check is strictly greater than zero, so a balance of "0" gives the toast
				// instead of opening the details.
				if (balance.toBigDecimalKt() > BigDecimal("0")) {
					navController.tokenListDetails(isSylero.value, assetType)
				} else {
					ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_Insufficient_balance))
				}
			}
		}
		lazyListScope.item(content = ComposableSingletonsWalletMainUIKt.currencyListBottomSpacer)
	}

}
