package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.viewmodel.WalletViewModel
import com.sylero.wallet.viewmodel.localViewMode
import java.math.BigDecimal

// Sets up the wallet view model and skin transfer state, starts the fee lookup when the
// dialog is shown, and presents the transfer confirmation.
@Composable
fun TransferSkin(show:MutableState<Boolean>,navController: NavController,skinListBean:MutableState<SkinListBean>,isSylero: MutableState<Boolean>) {
    val walletViewModel: WalletViewModel = viewModel()
    val loadState = remember {
        mutableStateOf<LoadState>(LoadState.Empty)
    }
    LoadingState(loadState) { }

    val fee = remember {
        mutableStateOf<String>("0")
    }
    // Stays null until a fee has loaded, while fee shows "0".
    val feeBigDecimal = remember {
        mutableStateOf<BigDecimal?>(null)
    }
    val tokenIdString = remember {
        mutableStateOf<String>("")
    }
    val picUrlString = remember {
        mutableStateOf("-")
    }

    // Keyed on show.value, so the fee is fetched afresh each time the dialog opens; closing it
    // only restarts an effect that does nothing.
    LaunchedEffect(show.value) {
        if(show.value) {
            // The callback checks show.value again, so a fee arriving after the dialog has closed
            // leaves the fields untouched.
            walletViewModel.withdrawFee(withdrawCoinType =  AssetType.SKIN.assetType,walletFeeLiveData = loadState, result2Success = { feeResult ->
                if (show.value) {
                    fee.value = feeResult.toPlainString()
                    feeBigDecimal.value = feeResult
                    // Token id and picture are copied when the fee arrives, so they match the skin
                    // selected at that moment.
                    tokenIdString.value = skinListBean.value.tokenId.toString()
                    picUrlString.value = skinListBean.value.picUrl.toEmptyString("")
                }
            })
        }
    }

    val viewMode = localViewMode
    val coinAmount = remember {
        // Read once on first composition and never refreshed; "0" when the map has no SKIN entry.
        mutableStateOf(viewMode.assetTypeMap[AssetType.SKIN.assetType]?.amount.toEmptyString("0"))
    }

     ConfirmTransfer(show,navController,fee,feeBigDecimal,AssetType.SKIN.assetType,tokenIdString,picUrlString,withDrawType = isSylero.value, coinAmount = coinAmount)
}
