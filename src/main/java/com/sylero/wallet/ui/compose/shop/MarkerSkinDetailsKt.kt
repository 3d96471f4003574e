package com.sylero.wallet.ui.compose.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.Constant
import com.sylero.wallet.R
import com.sylero.wallet.bean.MarketDetailsBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.kt.BigDecimalKtKt
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_16_400
import com.sylero.wallet.ui.compose.account.SetPasswordKt
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.common.ShowLoadingShop
import com.sylero.wallet.ui.compose.common.BaseWalletDialog
import com.sylero.wallet.viewmodel.AccountViewModel
import com.sylero.wallet.viewmodel.LocalViewMode
import com.sylero.wallet.viewmodel.LocalViewModeKt
import com.sylero.wallet.viewmodel.ShopViewModel
import kotlinx.coroutines.launch

object MarkerSkinDetailsKt {
    @JvmStatic
    @Composable
fun BuySkinUI(navController: NavController,marketDetailsBean: MarketDetailsBean,showPassword: MutableState<Boolean>){
    // The password is held outside the dialog and survives closing it, which is why the effect
    // below resets it.
    val mPassword = remember { mutableStateOf("") }
    val accountViewModel:AccountViewModel = viewModel()
    val shopViewModel:ShopViewModel = viewModel()
    // Tracks the password check only; the order itself reports through orderState.
    val state = remember { mutableStateOf<LoadState>(LoadState.Empty) }
    LoadingState(state) {
    }
    val showLoading = remember { mutableStateOf(false) }
    val orderState = remember { mutableStateOf<LoadState>(LoadState.Empty) }
    val localViewMode: LocalViewMode = LocalViewModeKt.getLocalViewMode()

    ShowLoadingShop(showLoading,stringResource(R.string.wallet_order_status),stringResource(R.string.wallet_under_purchase),stringResource(R.string.wallet_purchase_failed),stringResource(R.string.wallet_buy_success), buildAnnotatedString {
        withStyle(SpanStyle(color = Color.White)) {
            append(stringResource( id = R.string.wallet_wallet_buy_success_1))
        }
    },orderState,marketDetailsBean.amount,stringResource(R.string.wallet_consignment_price),BigDecimalKtKt.toFormatWallet(BigDecimalKtKt.toBigDecimalKt(localViewMode.assetTypeMap[AssetType.BNB.assetType]?.amount) ,Constant.Num.BNBBuySkin ),stringResource(R.string.wallet_balance),onDismissRequest = {
            if(orderState.value is LoadState.Err&&(orderState.value as LoadState.Err).err.code == -101){
                localViewMode.viewModelScope.launch {
                    navController.popBackStack()
                }
            }

            showLoading.value = false

    },
        rightClick ={result->
            if (orderState.value is LoadState.Err&&(orderState.value as LoadState.Err).err.code == -101){
                localViewMode.viewModelScope.launch {
                    navController.popBackStack()
                }
            }
            showLoading.value = false
            if (result){
                localViewMode.viewModelScope.launch {
                    navController.popBackStack()
                }
            }
        })

    // Clear the entered password each time the dialog opens
    LaunchedEffect(showPassword.value){
        // The effect also runs when the dialog closes, but only an opening clears the entry.
        if (showPassword.value){
            mPassword.value = ""
        }
    }
    BaseWalletDialog(showPassword, stringResource(R.string.wallet_security_verification), rightClick = {
        accountViewModel.checkPwd(mPassword.value,state){
            // Nothing else happens on a wrong password; the dialog stays open.
            if (it) {
                // The password dialog closes before the loading sheet appears and the purchase
                // starts; orderState then carries the order result into ShowLoadingShop.
                showPassword.value = false
                showLoading.value = true
                shopViewModel.buySkin(marketDetailsBean.skinId, orderState)
            }
        }
    }) {
        Spacer(modifier = Modifier.height(32.dp))
        val keyboardController = LocalSoftwareKeyboardController.current
        // Called from the input's completion callback, so the keyboard hides once the code is
        // entered, before OK is pressed.
        SetPasswordKt.VerificationCodeInput(verificationCode = mPassword) {
            keyboardController?.hide()
        }
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
        ) {
            Text(
                stringResource(R.string.wallet_please_enter_password), style = STYLE_16_400
            )
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0xFF626A77))
        )
    }
}

}
