/*
 * Shows a withdrawal fee card: an image loaded from url with a drawable fallback, then a fee line
 * that reads "-" until loadWithdrawGasPrice writes a formatted price into ethGasPrice. The
 * remembered ethGasPrice and loadState are shared with that loader, and LoadingState is given the
 * same loadState that the gas price request updates.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sylero.wallet.R
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_12_500_FFFFFFFF
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.viewmodel.getLocalViewMode

@Composable
fun LazyItemScope.WithdrawSkinFeeItem(
    url:String,
    assetType:String
){
    Column(modifier = Modifier
        .padding(horizontal = 15.dp)
        .fillMaxWidth()
        .clip(RoundedCornerShape(16.dp))
        .background(Brush.horizontalGradient(listOf(Color(0xff3C404A), Color(0xff2A2D33))))
        .border(1.dp, Color(0xff626A77), RoundedCornerShape(16.dp))
        .padding(horizontal = 10.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PathImage(data = url, drawableResId = R.mipmap.main_skin_add,modifier = Modifier
            .height(150.dp)
            .clip(
                RoundedCornerShape(16.dp)
            ))
        // Starts as null so the loader's null check lets the fetch run; setting it recomposes the
        // fee Text.
        val ethGasPrice = remember {
            mutableStateOf<String?>(null)
        }
        val localViewMode = getLocalViewMode()
        val loadState = remember {
            mutableStateOf<LoadState>(LoadState.Empty)
        }
        LoadingState(loadState = loadState) {

        }
        // Keyed on Unit, the fetch starts once when the item enters composition and is cancelled
        // if it leaves first.
        LaunchedEffect(key1 = Unit){
            loadWithdrawGasPrice(ethGasPrice,localViewMode,loadState,assetType)
        }
        Spacer(modifier = Modifier.height(12.dp))
        // The unit label is always AssetType.BNB.showName; assetType only picks the gas limit used
        // for the amount.
        Text(text = "${stringResource(id = R.string.wallet_handling_fee)}:${ethGasPrice.value?:"-"}  ${AssetType.BNB.showName}", style = STYLE_12_500_FFFFFFFF)
    }
}
