package com.sylero.wallet.ui.compose.wallet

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
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.bean.NetworkingRouter
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathRoundedImage
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import com.sylero.wallet.core.web3j.Web3jUtils
import com.sylero.wallet.core.web3j.toConvertWei
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_17_500
import java.math.BigDecimal

/**
 * Row showing the BNB balance on the selected network; tapping it opens the withdraw route with
 * the asset type and the current balance.
 */
@Composable
fun LazyItemScope.WithdrawItemContent(
    navController: NavController,
    networkingRouter: MutableState<NetworkingRouter>
) {
    Spacer(modifier = Modifier.height(24.dp))
    val assetType = AssetType.BNB.assetType
    // Stays null until the balance load finishes, and while null the row shows "-".
    val balance = remember { mutableStateOf<BigDecimal?>(null) }
    // Time of the last accepted click, used to ignore repeated taps within 800 ms
    var lastClickTime = remember { 0L }
    Row(
        modifier = Modifier
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                val currentTime = System.currentTimeMillis()
                // The first tap always passes because lastClickTime starts at 0.
                if (currentTime - lastClickTime >= 800) {
                    lastClickTime = currentTime
                    // If the balance has not loaded yet, the route carries 0 instead of a missing
                    // value.
                    navController.navigate("withdraw/$assetType/${balance.value ?: BigDecimal.ZERO}")
                }
            }
            .height(40.dp)
            .padding(horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        PathRoundedImage(
            data = networkingRouter.value.tokenUrl,
            modifier = Modifier.size(40.dp)
        )
        Spacer(modifier = Modifier.width(10.dp))
        // Keyed on Unit, so it runs once while the item stays in composition and does not re-run
        // when networkingRouter changes. A null result sets the balance back to null.
        LaunchedEffect(key1 = Unit, block = {
            val address = LocalUserBean.getAddress()
            val web3j = Web3jUtils.get(networkingRouter.value.network)
            balance.value = web3j.getTokenBalance(
                address,
                AssetType.BNB.contractAddress,
                mutableStateOf<LoadState>(LoadState.Empty)
            )?.toConvertWei(AssetType.BNB.unit)
        })
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // Weight 1 lets the name take the spare width, which pushes the balance text to
                // the end of the row.
                Text(
                    text = networkingRouter.value.tokenName(),
                    modifier = Modifier.weight(1f),
                    style = STYLE_17_500.copy(fontWeight = FontWeight.W400)
                )
                Spacer(modifier = Modifier.width(5.dp))
                Text(
                    text = balance.value?.toFormatWalletByAssetType(assetType)
                        ?: "-", style = STYLE_17_500
                )
            }
        }
    }
}
