/*
 * Renders one tappable lazy-list row for the AssetType.BToken asset type, showing its logo, name
 * and balance. The balance lives in a remembered nullable state that a one-time LaunchedEffect
 * fills through loadWithdrawBalance, and it shows "-" until then. A tap is throttled by a
 * remembered timestamp and opens the withdraw screen with the balance as a string. A private
 * suspend helper reads a free-mint token ID for the user's address and stores it only when it is
 * positive.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.bean.NetworkingRouter
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathRoundedImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import com.sylero.wallet.core.utils.LogUtils
import com.sylero.wallet.core.web3j.Web3jUtils
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_17_500
import java.math.BigDecimal

@Composable
fun LazyItemScope.WithdrawAssetItem(
    route: NavController,
    networkingRouter: MutableState<NetworkingRouter>
) {
    val assetType = AssetType.BToken.assetType

    // The state object is kept itself, not only its delegated value, so loadWithdrawBalance can
    // write into it while the delegate below triggers recomposition.
    val balanceState = remember {
        mutableStateOf<BigDecimal?>(null)
    }
    val balance by balanceState

    Spacer(modifier = Modifier.height(24.dp))

    // Epoch milliseconds of the last accepted tap; starting at 0 lets the first tap through.
    var lastTime by remember { mutableStateOf(0L) }

    Row(
        modifier = Modifier
            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                // Ignore repeated clicks within 800 ms
                if (System.currentTimeMillis() - lastTime <= VIEW_CLICK_INTERVAL_TIME) {
                    return@clickable
                }
                // Set only after the check, so a rejected tap does not move the reference time: a
                // tap at 1000 ms is accepted, and a tap inside the interval is dropped while 1000
                // stays the reference.
                lastTime = System.currentTimeMillis()

                // A balance that is still null falls back to zero, and toPlainString avoids
                // exponent form, so 1E+3 is sent as "1000".
                route.withdrawCurrency(assetType, (balance ?: BigDecimal.ZERO).toPlainString())
            }
            .height(40.dp)
            .padding(horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        PathRoundedImage(
            modifier = Modifier.size(40.dp),
            data = AssetType.getAssetTypeBean(assetType).logo
        )
        Spacer(modifier = Modifier.width(10.dp))

        // Keyed on Unit, so the load runs once when the item enters composition and does not run
        // again when the router state changes.
        LaunchedEffect(key1 = Unit ) {
            loadWithdrawBalance(networkingRouter, balanceState)
        }

        Column(

        ) {

            Row(verticalAlignment = Alignment.Top,) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = assetType,
                    style = STYLE_17_500.copy(
                        fontWeight = FontWeight.W400
                    )
                )

                Spacer(modifier = Modifier.width(5.dp))

                Text(
                    text = balance?.toFormatWalletByAssetType(assetType) ?: "-",
                    style = STYLE_17_500
                )
            }
        }
    }
}

private suspend fun loadFreeMintId(
    networkingRouter: MutableState<NetworkingRouter>,
    freeMintId: MutableState<Int>
) {
    // A null token ID from the query is treated as zero, and a fresh Empty LoadState is passed
    // that nothing here reads.
    val tokenId = Web3jUtils.get(networkingRouter.value.network).getTokenId(
        LocalUserBean.getAddress(),
        networkingRouter.value.FreeMintAddress,
        mutableStateOf(LoadState.Empty)
    ) ?: BigDecimal.ZERO

    LogUtils.e(tokenId)
    // compareTo ignores scale, and a zero or negative ID leaves freeMintId unchanged.
    if (tokenId.compareTo(BigDecimal.ZERO) > 0) {
        freeMintId.value = tokenId.toInt()
    }
}
