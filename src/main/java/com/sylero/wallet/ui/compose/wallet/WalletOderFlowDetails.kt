/*
 * Builds a full-screen details page for one wallet record, found by bizId, and three bordered
 * result cards for a blind box, a skin and a currency amount. TokenFlowDetails keeps the loaded
 * TokenDetailsBean in a local state holder and asks WalletViewModel.infoByBizId once to fill it. A
 * LoadState holder is shared between that request and LoadingState. The same bean holder is passed
 * to every row of the list, so all rows read one result. The three card composables share a
 * layout: content, a 1 dp divider, and a green completed label in a 40 dp strip.
 */
package com.sylero.wallet.ui.compose.wallet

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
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
import com.sylero.wallet.bean.TokenDetailsBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.PathRoundedImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_15_500
import com.sylero.wallet.theme.STYLE_16_700_FF828C96
import com.sylero.wallet.theme.STYLE_24_500_FFFFFFFF
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.common.ShowRarity
import com.sylero.wallet.ui.compose.common.SkinUi
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.WalletViewModel

@Composable
fun TokenFlowDetails(navController: NavController, bizId: String) {
    // This stays null until the view model callback stores a result, so the title and each row
    // must show something sensible for null.
    val state = remember { mutableStateOf<TokenDetailsBean?>(null) }
    val mViewModel = viewModel<WalletViewModel>()
    // It starts as Empty, and the same holder goes to LoadingState and to infoByBizId, which link
    // the spinner to this request.
    val loadState = remember { mutableStateOf<LoadState>(LoadState.Empty) }
    LoadingState(loadState) { }
    // With Unit as the key, the request runs once when the screen enters composition and not on
    // recompositions. If bizId changes while the screen stays composed, nothing reloads.
    LaunchedEffect(Unit) {
        mViewModel.infoByBizId(bizId, loadState) {
            state.value = it
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.statusBarsHeight())
        // lastClickTime is remembered inside the left slot, so it survives recompositions of the
        // title bar. It is updated on every tap, even an ignored one. So taps at t and at t plus
        // half the interval pop only once, and the next pop needs a full interval after the second
        // tap.
        Title(left = {
            var lastClickTime by remember { mutableStateOf(0L) }
            PathImage(
                R.drawable.ic_wallet_back,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                        // ignore repeated taps within 800 ms
                        if ((System.currentTimeMillis() - lastClickTime) >= VIEW_CLICK_INTERVAL_TIME) {
                            navController.popBackStack()
                        }
                        lastClickTime = System.currentTimeMillis()
                    },
            )
        })
        // The two strings are joined with no separator. While state is null, or its assetType
        // differs from AssetType.BLIND.assetType, the token wording is used, so the heading can
        // change once the data arrives.
        val title = buildString {
            append(
                if (state.value?.assetType == AssetType.BLIND.assetType) stringResource(id = R.string.wallet_blindbox)
                else stringResource(id = R.string.wallet_token)
            )
            append(stringResource(id = R.string.wallet_details))
        }
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 15.dp),
            style = TextStyle(color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Black)
        )
        Spacer(modifier = Modifier.height(4.dp))
        // weight(1f) gives this card all the height left between the heading and the 39 dp bottom
        // spacer. Clipping before background keeps the fill inside the 16 dp corners, and the
        // border is drawn on top of it.
        Column(
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .weight(1f)
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF2A2D33))
                .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The five rows are fixed in this order: details, address, hash, fee, creation date.
            // The hash and date rows are built as objects from the state and then invoked, while
            // the others are called directly.
            LazyColumn {
                item {
                    TokenFlowDetailsItem(state)
                }
                item {
                    TokenFlowAddressItem(state)
                }
                item {
                    with(TokenHashItem(state)) { invoke() }
                }
                item {
                    TokenFlowDetailsFeeItem(state)
                }
                item {
                    with(TokenCreateDateItem(state)) { invoke() }
                }
            }
            // This weighted spacer takes whatever height the unweighted children leave, so the
            // list stays at the top of the card.
            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.height(30.dp))
        }
        Spacer(modifier = Modifier.height(39.dp))
    }
}


/**
 * The card is a fixed 259 dp high. Its weighted upper Box fills everything above the divider and
 * the 40 dp completed strip, less the 17 dp bottom padding.
 */
@Composable
internal fun BlindboxUI() {
    Column(
        modifier = Modifier
            .height(259.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Brush.horizontalGradient(listOf(Color(0xFF3C404A), Color(0xFF2A2D33))))
            .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp))
            .padding(bottom = (17.dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center,

            ) {
            // The weighted Spacer and the weighted image split the Column's height equally, so the
            // base image fills the lower half. Box draws its children in order, so the 160 dp
            // box_ui image declared next appears on top of it, centered.
            Column(modifier = Modifier, verticalArrangement = Arrangement.Top) {
                Spacer(modifier = Modifier.weight(1f))

                PathImage(
                    R.drawable.ic_box_ui_bottom, modifier = Modifier.weight(1f)

                )
            }
            PathImage(
                R.mipmap.box_ui, modifier = Modifier.width(160.dp)
            )

        }
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(Color(0xFF414551))
        )
        // height(40.dp) comes before fillMaxSize, so the height is already fixed at 40 dp and
        // fillMaxSize only stretches the width.
        Box(modifier = Modifier
            .height(40.dp)
            .fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(text = stringResource(id = R.string.wallet_completed), style = STYLE_15_500.copy(color = Color(0xFF00FF85)))
        }

    }

}

/**
 * A null skinListBean is accepted. The picture URL passes through toEmptyString, and the SkinUi
 * label and click handler are left empty and no-op.
 */
@Composable
internal fun SkinUI(skinListBean: SkinListBean?) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Brush.horizontalGradient(listOf(Color(0xFF2A2D33), Color(0xFF3C404A))))
            .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp))
            .padding(top = 15.dp, bottom = 17.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SkinUi(showSkinUrl = skinListBean?.picUrl.toEmptyString(), showString = "", onClick = {})
        Row(
            modifier = Modifier.padding(horizontal = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // If the bean or its tokenId is null, the elvis gives 0 and the text is "#0".
            // Otherwise it is "#" followed by tokenId.toEmptyString().
            val tokenId = "#${skinListBean?.tokenId?.toEmptyString() ?: 0}"
            // Weighting the id text lets it take the free width, which pushes ShowRarity to the
            // right end of the row.
            Text(text = tokenId, modifier = Modifier.weight(1f), style = STYLE_16_700_FF828C96)

            ShowRarity(
                rarity = skinListBean?.rarity,
                fontWeight = FontWeight.W900,
                style = TextStyle(textAlign = TextAlign.End)
            )
        }
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(Color(0xFF414551))
        )
        // As in the blind box card, the fixed 40 dp height comes first, so fillMaxSize only widens
        // the row to the card's width.
        Row(
            modifier = Modifier.height(40.dp).fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = stringResource(id = R.string.wallet_completed), style = STYLE_15_500.copy(color = Color(0xFF00FF85)))
        }
    }
}

/**
 * The logo comes from AssetType.getAssetTypeBean(assetType), and text is shown unchanged beside
 * it. Because padding comes before clip, background and border, the 15 dp acts as an outer margin
 * around the card.
 */
@Composable
internal fun CurrencyUI(text: String, assetType: String) {
    Column(
        modifier = Modifier
            .padding(15.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0xFF1A1C21))
            .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp))
            .height(130.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This 90 dp row centers the 28 dp logo and the amount as one group, with an 8 dp gap
        // between them.
        Row(
            modifier = Modifier
                .height(90.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            PathRoundedImage(
                data = AssetType.getAssetTypeBean(assetType).logo,
                modifier = Modifier.size(28.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = text, style = STYLE_24_500_FFFFFFFF)

        }
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(Color(0xFF414551))
        )
        Row(
            modifier = Modifier.height(40.dp).fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = stringResource(id = R.string.wallet_completed), style = STYLE_15_500.copy(color = Color(0xFF00FF85)))
        }
    }
}
