/*
 * Builds the withdraw screen as a full-height dark column: a status-bar spacer, a title bar with a
 * debounced back arrow, a large heading, and a rounded, bordered box that fills the remaining
 * height. Inside the box is a lazy list whose rows come from the local view model. Its router
 * decides whether the two token rows appear. Its skin count decides how many skin rows follow the
 * network row.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.bean.NetworkingRouter
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.getLocalViewMode

@Composable
fun WithdrawUI(navController: NavController){
    Column(modifier = Modifier.fillMaxSize().background(Color(0xFF282A32))){
        Spacer(modifier = Modifier.statusBarsHeight())
        // The remembered lastClickTime lives in the title's left slot and starts at 0, so the
        // first tap passes the check.
        Title(left = {
            var lastClickTime by remember { mutableStateOf(0L) }
            PathImage(
                data = R.drawable.ic_wallet_back,
                modifier = Modifier.size(24.dp).clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    // ignore clicks that come within 800 ms of the last handled one
                    val currentTimeMillis = System.currentTimeMillis()
                    // If the last handled tap was at time t, a tap at c navigates only when c
                    // minus the interval is at least t; lastClickTime changes only on handled
                    // taps, so ignored taps do not extend the wait.
                    if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                        navController.navigateUp()
                        lastClickTime = currentTimeMillis
                    }
                }
            )
        })

        Text(text = stringResource(id = R.string.wallet_withdraw),modifier = Modifier.padding(horizontal = 15.dp),style = TextStyle(
            color = Color.White,
            fontSize = 28.sp,
            fontWeight = FontWeight(900),
        ))

        Spacer(modifier = Modifier.height(8.dp))

        // weight(1f) gives the box all height left after the header and the bottom spacer;
        // clipping before background keeps the fill inside the rounded corners, and the border
        // draws the same shape.
        Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp).weight(1f).clip(
            RoundedCornerShape(16.dp)
        ).background(Color(0xFF2A2D33)).border(1.dp,Color(0xFF626A77), RoundedCornerShape(16.dp))){
            val vm = getLocalViewMode()
            // The rows take the router as a MutableState, so the view model's property is cast to
            // that type here.
            val router = vm.networkingRouter as MutableState<NetworkingRouter>
            LazyColumn(modifier=Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(1.dp)){
                // Keys come from each asset type, so rows keep their identity when the Bsc-only
                // rows are added or removed.
                item(key = AssetType.SKIN.assetType) { WithdrawItemContent(router, vm) }
                item(key = AssetType.BNB.assetType) { WithdrawItemContent(navController, router) }
                // The AToken and BToken rows are listed only while the router is Bsc.
                if(router.value==NetworkingRouter.Bsc){
                    item(key = AssetType.AToken.assetType) { WithdrawItemContent(navController, router, AssetType.AToken.assetType) }
                    item(key = AssetType.BToken.assetType) { WithdrawAssetItem(navController, router) }
                }
                // with() runs invoke() on the value built from the view model, which emits the
                // network row.
                item { with(WithdrawNetworkItem(vm)) { invoke() } }
                // A null count adds no skin rows; otherwise items passes indices, so a count of 3
                // gives skin rows for 0, 1 and 2.
                if(vm.skinNum.value!=null){
                    items(count = vm.skinNum.value?.toInt()?:0,   itemContent = { WithdrawSkinItem(it, navController) })
                }
            }
        }

        // Leaves a fixed gap below the bordered box.
        Spacer(modifier = Modifier.height(39.dp))
    }
}
