/*
 * Composable rows for the wallet's withdraw list. One overload only starts a one-time SKIN balance
 * load into the view model. The other shows an asset's logo, name and balance, loads that balance
 * once when it enters composition, and turns taps into debounced navigation to the withdraw form.
 * The balance lives in remembered state that starts null and is filled by loadBnbBalance or
 * fetchTokenBalance, and the tap handler reads it at click time.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.NetworkingRouter
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathRoundedImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.theme.STYLE_17_500
import java.math.BigDecimal

/**
 * Emits no UI. It only launches loadSkinBalance when this item enters composition, so its result
 * appears through localViewMode.skinNum.
 */
@Composable
fun androidx.compose.foundation.lazy.LazyItemScope.WithdrawItemContent(
    networkingRouter: MutableState<com.sylero.wallet.bean.NetworkingRouter>,
    localViewMode: com.sylero.wallet.viewmodel.LocalViewMode
) {
    // With the Unit key the load runs once per composition entry and is not repeated when the
    // router's network changes.
    LaunchedEffect(Unit) {
        loadSkinBalance(networkingRouter, localViewMode)
    }
}

/**
 * Row showing the balance of [assetType] (BNB: the network's native coin; AToken: the token) on the
 * selected network; tapping it opens the withdraw form with the asset type and the current balance.
 */
@Composable
fun LazyItemScope.WithdrawItemContent(
    navController: NavController,
    networkingRouter: MutableState<NetworkingRouter>,
    assetType: String = AssetType.BNB.assetType
) {
    Spacer(modifier = Modifier.height(24.dp))
    val isBnb = assetType == AssetType.BNB.assetType
    // Stays null until the launched load writes it, and the balance text shows a dash meanwhile.
    val balance = remember { mutableStateOf<BigDecimal?>(null) }
    // Time of the last accepted click, used to ignore repeated taps within 800 ms
    val lastClickTime = remember { mutableStateOf(0L) }
    Row(
        modifier = Modifier
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                val currentTime = System.currentTimeMillis()
                // With the 800 ms interval, a tap at 1000 is accepted and a tap at 1500 is dropped
                // because 500 is below the interval.
                if (currentTime - lastClickTime.value >= VIEW_CLICK_INTERVAL_TIME) {
                    // The time is stamped before the balance check, so a tap that ends in the
                    // toast also starts a new wait.
                    lastClickTime.value = currentTime
                    if (balance.value?.toString().toBigDecimalKt() > BigDecimal(0)) {
                        // The balance is passed as the raw BigDecimal text, not the formatted
                        // string shown in the row.
                        navController.withdrawCurrency(assetType, balance.value.toString())
                    } else {
                        ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_Insufficient_balance))
                    }
                }
            }
            .height(40.dp)
            .padding(horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The native coin uses the router's token image, and other assets use the logo registered
        // for their asset type.
        PathRoundedImage(
            data = if (isBnb) networkingRouter.value.tokenUrl else AssetType.getAssetTypeBean(assetType).logo,
            modifier = Modifier.size(40.dp)
        )
        Spacer(modifier = Modifier.width(10.dp))
        // Keyed on Unit, so the balance is fetched once and a later network switch in the router
        // does not refresh this row.
        LaunchedEffect(key1 = Unit, block = {
            if (isBnb) loadBnbBalance(networkingRouter, balance) else fetchTokenBalance(networkingRouter, balance)
        })
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // The name takes the leftover width through weight, which pushes the balance text
                // to the row's end.
                Text(
                    text = if (isBnb) networkingRouter.value.tokenName() else assetType,
                    modifier = Modifier.weight(1f),
                    style = STYLE_17_500.copy(fontWeight = FontWeight.W400)
                )
                Spacer(modifier = Modifier.width(5.dp))
                // The balance is formatted per asset type once loaded, and a dash stands in while
                // it is null.
                Text(
                    text = balance.value?.toFormatWalletByAssetType(assetType)
                        ?: "-", style = STYLE_17_500
                )
            }
        }
    }
}
