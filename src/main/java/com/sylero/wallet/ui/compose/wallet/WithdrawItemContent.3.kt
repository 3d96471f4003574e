package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.Spacer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.theme.STYLE_17_500
import java.math.BigDecimal

@Composable
fun LazyItemScope.WithdrawItemContent(
    navController: NavController,
    networkingRouter: MutableState<NetworkingRouter>
) {
    val assetType = AssetType.AToken.assetType

    // Null until the effect below fills it in, and the balance text shows "-" while it stays null.
    val balance = remember { mutableStateOf<BigDecimal?>(null) }

    Spacer(modifier = Modifier.height(24.dp))

    // Ignores clicks that come within 800 ms of the last handled one
    var lastClickTime = remember { 0L }

    Row(
        modifier = Modifier
            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - 800 >= lastClickTime) {
                    // A balance of zero or below shows the insufficient-balance toast and never
                    // opens the withdraw flow.
                    if (balance.value?.toString().toBigDecimalKt() > BigDecimal(0)) {
                        withdrawCurrency(navController,assetType,balance.value.toString())
                    } else {
                        ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_Insufficient_balance))
                    }
                    // Only accepted clicks move the timestamp, so the 800 ms window always counts
                    // from the last handled click.
                    lastClickTime = currentTimeMillis
                }
            }
            .height(40.dp)
            .padding(horizontal = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PathRoundedImage(
            data = AssetType.getAssetTypeBean(assetType).logo,
            modifier = Modifier.size(40.dp)
        )
        Spacer(modifier = Modifier.width(10.dp))

        // The Unit key makes this run once when the item enters composition, not on each
        // recomposition, and it is cancelled when the item leaves.
        LaunchedEffect(key1 = Unit) {
            WithdrawItemEffect(networkingRouter,balance)
        }

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Weight 1f gives the name all leftover width, which pushes the balance to the
                // row's end.
                Text(text =  assetType,style = STYLE_17_500.copy(fontWeight = FontWeight(400)), modifier = Modifier.weight(1f))
                Spacer(modifier = Modifier.width(5.dp))
                Text(text = balance.value?.let { it.toFormatWalletByAssetType(assetType) } ?: "-",  style = STYLE_17_500)
            }

        }
    }
}
