/*
 * Shows the screen for withdrawing a skin to a typed address: a back button, a heading, a list
 * with the fee item and address input, and a confirm button. Confirming writes the asset type,
 * address and token id into the shared view-mode map and opens password verification tagged "tag".
 * When that screen returns, the back-stack entry's params carry the tag and a VerifyPassword flag.
 * The effect then reads the values back from the map, along with a gas price, and runs
 * withdrawSkinSubmit in the view model's scope. The map is what carries state across the password
 * round trip.
 */
package com.sylero.wallet.ui.compose.wallet

import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.ui.compose.common.params

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.sylero.wallet.R
import com.sylero.wallet.bean.NetworkingRouter
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.ui.compose.common.BottomButton
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.ui.compose.home.verifyPassword
import com.sylero.wallet.viewmodel.WalletViewModel
import com.sylero.wallet.viewmodel.getLocalViewMode
import kotlinx.coroutines.launch
import org.web3j.crypto.WalletUtils

@Composable
fun WithdrawSkinUI(
    navController: NavController,
    assetType: String,
    tokenId: String,
    url: String
) {
    // remember has no key, so a later change to the assetType parameter is ignored; only the first
    // value is kept.
    val assetTypeState = remember {
        mutableStateOf(
        assetType
    )}
    // Kept as state so the verified-result path can overwrite it with the token id stored in the
    // map before submitting.
    val tokenIdState = remember {
        mutableStateOf(
        tokenId
    )}
    Column(
        Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Starts empty, so the confirm button is disabled until a valid address is entered; the
        // state is passed to AddressInputItem.
        val addressState = remember {
            mutableStateOf(
            ""
        )}
        Spacer(modifier = Modifier.statusBarsHeight())
        Title(left = {
            // Ignore repeated taps within 800 ms
            var lastClickTime by remember { mutableStateOf(0L) }
            PathImage(
                data = R.drawable.ic_wallet_back,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        val now = System.currentTimeMillis()
                        // The first tap always passes because lastClickTime starts at 0; later
                        // taps pass only once enough time has elapsed since the last accepted one.
                        if (now - lastClickTime >= VIEW_CLICK_INTERVAL_TIME) {
                            lastClickTime = now
                            navController.popBackStack()
                        }
                    }
            )
        })

        Text(
            text = stringResource(id = R.string.wallet_withdraw_skin),
            modifier = Modifier.padding(horizontal = 15.dp),
            style = TextStyle(
                color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Black
            )
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The weight gives the list the remaining height, so the bottom button stays pinned below
        // it.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            item {
                WithdrawSkinFeeItem(url,assetType)
            }
            item {
                AddressInputItem(addressState)
            }
        }
        // Reading the back-stack entry as state recomposes this screen when navigation changes,
        // which is how returned params are noticed.
        val bundle = navController.currentBackStackEntryAsState().value
        val viewMode = getLocalViewMode()
        val network = (viewMode.networkingRouter.value as NetworkingRouter).network
        val viewModel: WalletViewModel = viewModel()
        val loadState = remember { mutableStateOf<LoadState>(LoadState.Empty) }
        LoadingState(loadState = loadState) { }

        // The key is true only while params hold a tag, so the effect restarts when a result
        // arrives.
        val key = bundle?.params?.containsKey("tag") == true
        // Resume the withdrawal once the password screen returns with a verified result
        LaunchedEffect(key1 = key){
            if(bundle != null && bundle.params?.containsKey("tag") == true){
                val verifyPassword = bundle.params?.getBoolean("VerifyPassword",false) ?: false
                val tag = bundle.params?.getString("tag","")
                if(tag == "tag" && verifyPassword){
                    // Shows the loading overlay before the stored values are restored and the
                    // submit starts.
                    loadState.value = LoadState.Loading()
                    tokenIdState.value = viewMode.map["tokenIdState"].toString()
                    addressState.value = viewMode.map["inputAddress"].toString()
                    val gasPrice = viewMode.map["gasPrice"].toString()
                    loadState.value = LoadState.Loading()
                    // viewModelScope is tied to the ViewModel, not the composition, so the submit
                    // keeps running if this screen leaves composition.
                    viewModel.viewModelScope.launch {
                        withdrawSkinSubmit(
                            network,
                            addressState,
                            tokenIdState,
                            gasPrice,
                            loadState,
                            navController,
                            assetTypeState
                        )
                    }
                    // Clearing the params stops the same verified result from triggering a second
                    // submit on a later run of the effect.
                    bundle.params?.clear()
                }

            }
        }
        val nextEnable = remember { mutableStateOf(true) }
        // Recomputed on every recomposition. For example, an empty address fails the web3j check
        // and disables the button, while 0x followed by 40 hex digits passes.
        nextEnable.value = WalletUtils.isValidAddress(addressState.value)
        BottomButton(
            canClick = nextEnable,
            text = stringResource(id = R.string.wallet_confirm),
            onClick = {
                viewMode.map["assetType"] = assetTypeState.value
                viewMode.map["inputAddress"] = addressState.value
                viewMode.map["tokenIdState"] = tokenIdState.value
                navController.verifyPassword("tag")
            }
        )

    }


}
