/*
 * Builds a Compose screen that shows the user's market listings as a paged two-column grid under a
 * back arrow, a title and an order-list button. MyMarkerListUI gets a ShopViewModel and passes
 * StateLazyColumn a page loader that wraps each mySkinlist response into BaseData. It also passes
 * a row renderer that turns each row position into two cells drawn by ShowMyMarketSkin.
 * ShowMyMarketSkin draws one card from a MyMarketListBean, or grey placeholder blocks when the
 * bean is null, and sends taps on the card or its status button to the click callback built from
 * MarkerOrderClickHandler. The back arrow and each card keep their own remembered lastClickTime to
 * drop repeated taps.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.transform.RoundedCornersTransformation
import com.sylero.wallet.R
import com.sylero.wallet.bean.MyMarketListBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.bean.kt.BaseData
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.theme.STYLE_12_500
import com.sylero.wallet.theme.STYLE_12_900
import com.sylero.wallet.theme.STYLE_28_900
import com.sylero.wallet.ui.compose.common.ButtonWallet
import com.sylero.wallet.ui.compose.common.StateLazyColumn
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.ShopViewModel
import java.math.BigDecimal

/**
 * Screen root: a dark full-size column holding the status-bar spacer, the title bar, the header
 * row and the paged grid, stacked top to bottom.
 */
@Composable
fun MyMarkerListUI(navController: NavController) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color(0xFF282A32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        
        Spacer(modifier = Modifier.statusBarsHeight())
        
        Title(
            left = {
                // Debounced click: taps within 800 ms of the last accepted one are ignored
                var lastClickTime by remember { mutableStateOf(0L) }
                PathImage(data = R.drawable.ic_wallet_back, 
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            // lastClickTime starts at 0, so the first tap always passes. It is
                            // updated only when a tap is accepted, so taps rejected inside the
                            // window do not push the next allowed time further out.
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                navController.popBackStack()
                                lastClickTime = currentTimeMillis
                            }
                        })
                })
        
        Row(modifier = Modifier
            .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            
            Text(text = stringResource(id = R.string.wallet_skin_list), 
                style = STYLE_28_900)
            
            // The weighted spacer takes all free width, which pushes the order-list button to the
            // right edge of the header row.
            Spacer(modifier = Modifier.weight(1f))
            
            ButtonWallet(modifier = Modifier.size(width = 72.dp, height = 28.dp),
                text = stringResource(id = R.string.wallet_order_list),
                fontSize = 12.sp,
                onClick = { navController.navigate(route = Screen.Shop.markerOrderList) })
        }
        
        // viewModel() returns the ShopViewModel tied to the current ViewModelStoreOwner, so
        // recompositions reuse the same instance instead of creating a new one.
        val model: ShopViewModel = viewModel()
        // Each showItem position stands for one grid row of nColumns items, so item index =
        // position * nColumns + column.
        val nColumns = 2
        // The page loader copies the response's records, code and message into a fresh BaseData.
        // The grid therefore sees only the records list of each page, not the response wrapper.
        StateLazyColumn(modifier = Modifier.fillMaxWidth(),
            baseData = {page: Int ->
                val pageData = BaseData<List<MyMarketListBean>>()
                val data = model.mySkinlist(page)
                pageData.data = data.data?.records
                pageData.code = data.code
                pageData.message = data.message.toEmptyString()
                pageData
            },
            showItem = { position, datas ->
                Row(modifier = Modifier
                    .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {
                    for (column in 0 until nColumns) {
                        val index = position * nColumns + column
                        // A cell past the end of a non-empty list becomes an equal-weight spacer,
                        // so a lone last card keeps half the row width instead of stretching.
                        // Example: with 3 items, position 1 gives indexes 2 (card) and 3 (spacer).
                        // When datas is empty this test fails, and both cells fall through to null
                        // placeholder cards.
                        if (index >= datas.size && datas.isNotEmpty()) {
                            Spacer(modifier = Modifier.weight(1f))
                        } else {
                            // propagateMinConstraints passes the weighted cell's minimum size down
                            // to the padded child, so the card fills the whole cell width.
                            Box(modifier = Modifier.weight(1f),
                                propagateMinConstraints = true) {
                                Box(modifier = Modifier.padding(4.dp)) {
                                    // Given the check above, bean is null here only when datas is
                                    // empty. That null makes ShowMyMarketSkin draw its placeholder
                                    // look.
                                    ShowMyMarketSkin(bean = if (index > datas.size - 1) null else datas[index],
                                        click = MarkerOrderClickHandler(navController))
                                }
                            }
                        }
                    }
                }
            })
    }
}

/**
 * Draws one listing card: a bordered, rounded column with the picture, a level/rarity row, and a
 * bottom bar with the amount and a status button. A null bean turns the text slots into grey or
 * dark blocks and disables both click actions.
 */
@Composable
private fun ShowMyMarketSkin(bean: MyMarketListBean?, click: (MyMarketListBean) -> Unit) {
    // Debounced click: taps within 800 ms of the last accepted one are ignored
    var lastClickTime by remember { mutableStateOf(0L) }
    Column(modifier = Modifier
        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                // A tap on a placeholder card still sets lastClickTime, but it invokes nothing
                // because bean is null.
                bean?.let { click.invoke(it) }
                lastClickTime = currentTimeMillis
            }
        }
        .fillMaxWidth()
        .clip(shape = RoundedCornerShape(16.dp))
        .border(width = 1.dp, 
            color = getKeyboardSkinBorderColor(bean?.rarity), 
            shape = RoundedCornerShape(16.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        
        // The two padding calls add up, giving 12dp sides, 8dp bottom and 15dp top (8 + 7).
        Column(modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .padding(top = 7.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            
            // The 144x90 card is 14dp wider than the 130x90 picture, and the centered Box leaves
            // 7dp of grey card background on each side.
            Card(modifier = Modifier
                .size(width = 144.dp, height = 90.dp)
                .clip(shape = RoundedCornerShape(6.dp))
                .background(Color(0xFF828C96)),
                elevation = 4.dp) {
                
                Box(modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center) {
                    
                    PathImage(data = bean?.picUrl.toEmptyString(),
                        drawableResId = R.mipmap.main_skin_add,
                        contentScale = ContentScale.FillBounds,
                        modifier = Modifier
                            .size(width = 130.dp, height = 90.dp)
                            .clip(shape = RoundedCornerShape(6.dp)),
                        transformation = RoundedCornersTransformation(6f))
                }
            }
            
            Spacer(modifier = Modifier.height(5.dp))
            Row(modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                
                Column(modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start) {
                    
                    // With a null bean, the grey background plus the 35dp minimum width turns this
                    // label into a grey placeholder bar. With a bean the background is
                    // transparent.
                    Text(text = "LV.${bean?.level.toEmptyString()}",
                        modifier = Modifier
                            .sizeIn(minWidth = 35.dp)
                            .background(color = if (bean == null) Color(0xFF828C96) else Color.Transparent),
                        style = STYLE_12_500.copy(color = Color(0xFF828C96)))
                }
                
                Spacer(modifier = Modifier.width(5.dp))
                // The rarity text uses the same null-bean trick, with a 40dp minimum width, so the
                // placeholder row shows two grey blocks.
                Text(text = bean?.rarity.toEmptyString(),
                    modifier = Modifier
                        .sizeIn(minWidth = 40.dp)
                        .background(color = if (bean == null) Color(0xFF828C96) else Color.Transparent),
                    textAlign = TextAlign.End,
                    style = TextStyle(color = getKeyboardSkinBorderColor(bean?.rarity), fontSize = 24.sp, fontWeight = FontWeight.Black))
            }
        }
        
        // The bottom bar background is transparent for a null bean. The dark placeholder block
        // below then shows in place of the bar.
        Row(modifier = Modifier
            .height(40.dp)
            .background(color = if (bean == null) Color.Transparent else Color(0xFF1A1C21))
            .padding(horizontal = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            
            // Placeholder amount slot: an empty text with a 60dp minimum width and a dark fill,
            // shown only when there is no bean.
            if (bean == null) {
                Text(text = "",
                    modifier = Modifier
                        .sizeIn(minWidth = 60.dp)
                        .background(color = Color(0xFF1A1C21)),
                    style = STYLE_12_900)
            }
            
            // The amount line shows only when the converted amount is above zero. It is formatted
            // with BNB's asset type and followed by BNB's showName.
            if (bean?.amount.toBigDecimalKt() > BigDecimal.ZERO) {
                Text(text = "${bean?.amount.toFormatWalletByAssetType(assetType = AssetType.BNB.assetType)} ${AssetType.BNB.showName}",
                    style = STYLE_12_900)
            }
            
            Spacer(modifier = Modifier.weight(1f))
            
            // This onClick calls click directly for a non-null bean, without the card's
            // lastClickTime check in this code.
            ButtonWallet(modifier = Modifier.size(width = 56.dp, height = 24.dp),
                text = bean?.statusString.toEmptyString(),
                shape = RoundedCornerShape(4.dp),
                fontSize = 12.sp,
                onClick = { bean?.let { click.invoke(it) } })
        }
    }
}
