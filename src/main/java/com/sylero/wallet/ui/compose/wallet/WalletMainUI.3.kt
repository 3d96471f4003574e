package com.sylero.wallet.ui.compose.wallet

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.bean.NetworkingRouter
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.utils.copyText
import com.sylero.wallet.core.web3j.Web3jUtils
import com.sylero.wallet.core.web3j.toConvertWei
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_12_400_FFFFFFFF
import com.sylero.wallet.theme.STYLE_12_500_FFFFFFFF
import com.sylero.wallet.ui.compose.common.ShowErrMsgState
import com.sylero.wallet.viewmodel.LocalViewMode
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import com.zj.shimmer.shimmer
import java.math.BigDecimal

// External wallet panel: native coin balance, token name, address and operation buttons.
@Composable
fun ShowExternalWalletUI(
    navController: NavController,
){
    val router = LocalViewMode.networkingRouter
    Column (
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0xFF3C404A))
            .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp))
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        Column (
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .padding(top = 15.dp, bottom = 8.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF1A1C21))
                .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp))
                .padding(top = 20.dp)
            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            Row(
                modifier = Modifier
                    .height(24.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                ,
                verticalAlignment = Alignment.CenterVertically
                ,
                horizontalArrangement = Arrangement.Start
            ) {
               PathImage(data = router.value.tokenUrl, modifier = Modifier.size(20.dp))
                Spacer(Modifier.width(11.dp))
                Text(text = router.value.des(), modifier = Modifier.weight(1f), style = STYLE_12_500_FFFFFFFF)
            }
            Spacer(Modifier.height(16.dp))
            //BNB balance
            var nativeCoinBalance  by remember {mutableStateOf<BigDecimal?>(BigDecimal(-1))}
            var isLoadingBalance by remember {
                mutableStateOf<Boolean>(true)
            }
            // Derived on every recomposition: the row counts as loading only while the balance
            // still holds the -1 sentinel. A real value or null ends loading.
            isLoadingBalance = nativeCoinBalance == BigDecimal(-1)
            val loadState = remember { mutableStateOf<LoadState>(LoadState.Empty) }
            // getBalance receives this loadState, and errors it records are surfaced here.
            ShowErrMsgState(loadState = loadState) {}
            val network = LocalViewMode.networkingRouter.value.network
           // Keyed on the router, so switching network cancels any balance request still running
           // and starts a new one.
           LaunchedEffect(key1 = router.value) {
               // Put the -1 sentinel back first so the shimmer placeholder shows while the new
               // network's balance is fetched, not the previous network's figure.
               nativeCoinBalance = BigDecimal(-1)
               // The wei amount is scaled by the BNB unit. A null result stays null, and the row
               // then shows "-" rather than the placeholder.
               nativeCoinBalance = Web3jUtils[network].getBalance(
                   LocalUserBean.getAddress(),
                   loadState
               )?.toConvertWei(AssetType.BNB.unit)
           }

            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                ,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // A run of blank spaces gives the shimmer block a visible width while no number is
                // available.
                val text = if (isLoadingBalance) {
                    "                "
                } else {
                    val balance =
                        nativeCoinBalance?.toFormatWalletByAssetType(AssetType.BNB.assetType)
                    balance ?: "-"
                }
                Text(
                    text = text,
                    modifier = Modifier
                        .shimmer(isLoadingBalance)
                        .background(if (isLoadingBalance) Color(0xFF3C404A) else Color.Transparent)
                    ,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Black,
                    )
                )
                Spacer(Modifier.width(10.dp))
                Text(
                    text = router.value.tokenName(),
                    style = TextStyle(
                        color = Color(0xFFF0B90B),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                    )
                )
            }
            Spacer(Modifier.height(21.dp))
        }
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, top = 8.dp, end = 15.dp, bottom = 16.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFF1A1C21))
                .border(1.dp, Color(0xFF626A77), RoundedCornerShape(8.dp))
                .background(Color(0xFF1A1C21))
                .padding(horizontal = 16.dp, vertical = 13.dp)
            ,
            verticalAlignment = Alignment.CenterVertically
            ,
            horizontalArrangement = Arrangement.Start
        ) {
            // Read once when this row first composes and not re-read on later recompositions. The
            // copy action uses the same value.
            val address = remember {
                LocalUserBean.getAddress()
            }
            Text(
                text = address.toEmptyString("-"),
                modifier = Modifier.weight(1f),
                style = STYLE_12_400_FFFFFFFF,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(Modifier.width(9.dp))
            val context = LocalContext.current
            // Debounced click: ignore clicks within `time` ms of the last one
            var lastClickTime = remember{ 0L }
            val time = 800
            PathImage(
                data = R.drawable.ic_vector_wallet_add,
                modifier = Modifier
                    .clickable(MutableInteractionSource(), null, onClick = {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - time >= lastClickTime) {
                            context.copyText(address)
                            // Updated only on a counted click, so ignored clicks do not push the
                            // window forward.
                            lastClickTime = currentTimeMillis
                        }
                    })
                    .size(16.dp),
            )
        }
        Spacer(Modifier.height(1.dp).fillMaxWidth().background(Color(0xFF414551)))
        // On the Eth router no external-withdraw action is passed and the lambda is null. Every
        // other router opens transfer with the warning shown, as a non-user asset.
        val withdrawFun : (() -> Unit)? = if(router.value != NetworkingRouter.Eth){
            {
                navController.transferOne(
                    showWarning = true,
                    isUserAsset = false
                )
            }
        }else{
            null
        }
        ShowOperateUI(
            onDepositClick = {
                 navController.depositMessage()
            },
            onWithdrawClick = {
                navController.withdraw()
            },
            onExternalWithdrawClick = withdrawFun,
            isUserAsset = false,)
    }
}
