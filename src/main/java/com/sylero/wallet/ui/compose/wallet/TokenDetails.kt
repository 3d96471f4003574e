/*
 * Shows the detail screen for one skin token. On first composition it asks
 * ShopViewModel.nftSkinInfo for the item with the given id, and the callback stores the result in
 * skinInfoData. Every section reads that one MutableState, so all of them recompose once it is
 * filled; until then the header shows empty text and the token row and transfer action stay
 * hidden. The layout is a back title, then a bordered card whose LazyColumn holds SkinUI and the
 * token id row, then a transfer action for non-soul items that opens TransferSkin through
 * openSparesSkin. Back and transfer taps are debounced against the last accepted tap time.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_14_500_FF828C96
import com.sylero.wallet.theme.STYLE_14_900
import com.sylero.wallet.theme.STYLE_15_500_FF828C96
import com.sylero.wallet.theme.STYLE_16_700_FF828C96
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.common.ShowRarity
import com.sylero.wallet.ui.compose.common.SkinUi
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.ShopViewModel

/**
 * 皮肤详情
 */
@Composable
fun TokenDetails(
    navController: NavController,
    assetType: String,
    id: String
) {
    //皮肤数据
    val skinInfoData = remember {
        // Stays null until the nftSkinInfo callback runs, so null is also the "not loaded yet"
        // state that the checks below test.
        mutableStateOf<SkinListBean?>(null)
    }
    val viewModel = viewModel<ShopViewModel>()
    val shopState = remember {
        // The same holder goes to LoadingState and to nftSkinInfo, so both work from one load
        // status that starts as Empty.
        mutableStateOf<LoadState>(LoadState.Empty)
    }
    LoadingState(shopState) {
    }
    // The Unit key runs the request once each time the screen enters composition; a new id passed
    // while it stays composed does not reload.
    LaunchedEffect(key1 = Unit) {
        viewModel.nftSkinInfo(id,shopState){
            skinInfoData.value = it
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32))
    ) {
        Spacer(modifier = Modifier.statusBarsHeight())
        Title(left = {
            // debounced back navigation
            var lastClickTime by remember { mutableStateOf(0L) }
            PathImage(
                data = R.drawable.ic_wallet_back,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                    ) {
                        val nowTime = System.currentTimeMillis()
                        if (nowTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                            navController.navigateUp()
                            // Only accepted taps move the window, so a burst of taps cannot keep
                            // pushing it forward.
                            lastClickTime = nowTime
                        }
                    }
            )
        })
        Text(
            text = stringResource(id = R.string.wallet_skin_details),
            modifier = Modifier
                .padding(horizontal = 15.dp, vertical = 0.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Black
            )
        )
        Spacer(modifier = Modifier.height(4.dp))
        // weight(1f) gives the card all the height left between the title and the bottom 39.dp
        // spacer.
        Column(
            modifier = Modifier
                .padding(horizontal = 15.dp, vertical = 0.dp)
                .weight(1f)
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF2A2D33))
                .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            LazyColumn(
                modifier = Modifier,
            ) {
                item{
                    SkinUI(skinInfoData)
                }
                item{
                    // The token id row appears only after loaded data carries a tokenId.
                    if(skinInfoData.value?.tokenId != null){
                        Spacer(modifier = Modifier.height(32.dp))
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 15.dp, vertical = 0.dp)
                        ) {
                            Text(
                                text = "TokenId",
                                modifier = Modifier
                                    .width(110.dp),
                                style = STYLE_15_500_FF828C96.copy(
                                    color = Color(0xFF626A77)
                                )
                            )
                            Text(
                                text = "${skinInfoData.value?.tokenId.toEmptyString("-")}",
                                modifier = Modifier
                                    .weight(1f),
                                style = STYLE_15_500_FF828C96.copy(
                                    color = Color.White,
                                    textAlign = TextAlign.End
                                )
                            )

                        }
                    }
                }
            }
            // This weighted spacer takes the card's free height and pushes the transfer section to
            // the bottom.
            Spacer(modifier = Modifier.weight(1f))
            // Comparing with false also hides the section while data is null, so only a loaded,
            // non-soul item offers transfer.
            if(skinInfoData.value?.isSoul == false){
                // Shows the in-use warning above the action for items that are mining.
                if(skinInfoData.value?.isMining == true){
                    Spacer(modifier = Modifier.height(32.dp))
                    Text(
                        text = stringResource(id = R.string.wallet_this_skin_is_in_use),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 30.dp, vertical = 0.dp),
                        style = STYLE_14_500_FF828C96.copy(
                            color = Color(0xFFFF2149),
                            textAlign = TextAlign.Center
                        )
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                }
                Row(
                    verticalAlignment = Alignment.Top
                ) {
                    // Local to this Row; the transfer tap sets it to true, and TransferSkin gets
                    // the holder so it can react to the flag.
                    val openSparesSkin = remember {
                        mutableStateOf(false)
                    }
                    // Starts as true and is handed to TransferSkin together with the other state
                    // holders.
                    val requestBlindBeeData = remember {
                        mutableStateOf(true)
                    }
                    // TransferSkin is composed whenever this section shows, and it gets the shared
                    // skinInfoData and the navController.
                    TransferSkin(openSparesSkin, navController, skinInfoData,requestBlindBeeData)
                    //转移
                    var lastClickTime by remember { mutableStateOf(0L) }
                    Row(
                        modifier = Modifier
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null,
                            ) {
                                val nowTime = System.currentTimeMillis()
                                if (nowTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                    // While the item is mining, a tap opens nothing but still
                                    // updates lastClickTime, so it uses up the debounce window.
                                    if(skinInfoData.value?.isMining != true){
                                        openSparesSkin.value = true
                                    }
                                    lastClickTime = nowTime
                                }
                            }
                            .fillMaxWidth()
                            .height(56.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        PathImage(
                            data = R.drawable.ic_wallet_transfer,
                            modifier = Modifier.size(16.dp),
                            colorFilter = if(skinInfoData.value?.isMining == false){
                                null
                            }else{
                                ColorFilter.tint(Color(0xFF626A77))
                            }
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = stringResource(id = R.string.wallet_transfer),
                            style = STYLE_14_900.copy(
                                brush = if(skinInfoData.value?.isMining == false){
                                    Brush.horizontalGradient(
                                        listOf(Color(0xFF71DC8C), Color(0xFF36B07D))
                                    )
                                }else{
                                    Brush.horizontalGradient(
                                        listOf(Color(0xFF8B93A0), Color(0xFF8B93A0))
                                    )
                                }
                            )
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(30.dp))
        }
        Spacer(modifier = Modifier.height(39.dp))
    }
}

/**
 * Draws the header card: the skin image with a mining label, then a row with the "#"-prefixed
 * token id and the rarity. It reads the shared state, so it fills in once loading completes.
 */
@Composable
private fun SkinUI(
    skinInfoData:MutableState<SkinListBean?>,
){
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(
                brush = Brush.horizontalGradient(
                    listOf(Color(0xFF2A2D33), Color(0xFF3C404A))
                )
            )
            .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp))
            .padding(bottom = 17.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Rebuilt on each recomposition and stays empty unless the check below sets it, so SkinUi
        // gets no label before load or when the item is not mining.
        var mainRightText  = ""
        // The null check guards the !! that follows; isMining is read as a plain Boolean there.
        if(skinInfoData.value != null && skinInfoData.value!!.isMining ){
            mainRightText = stringResource(id = R.string.wallet_home_mining)
        }
        Spacer(modifier = Modifier.height(24.dp))
        // The picture URL falls back through toEmptyString while data is null; the click handler
        // is left empty.
        SkinUi(Modifier,skinInfoData.value?.picUrl.toEmptyString(),mainRightText){

        }
        Row(
            modifier = Modifier
                .padding(horizontal = 15.dp, vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Before load this shows "#" followed by the toEmptyString default, because tokenId is
            // still null.
            Text(
                text = "#${skinInfoData.value?.tokenId.toEmptyString()}",
                modifier = Modifier
                    .weight(1f),
                style = STYLE_16_700_FF828C96
            )
            // The rarity is passed as it is, null included before load, and is aligned to the end
            // of the row.
            ShowRarity(
                skinInfoData.value?.rarity,
                fontWeight = FontWeight.W900,
                style = TextStyle(textAlign = TextAlign.End)
            )
        }
    }
}
