/*
 * Shows a dark full-screen page with a heading, a two-column grid of keyboard skins and a confirm
 * button. OpenResult reads the skin list from the shared view model and draws each entry with
 * ShowKeyboardSkin. When the page leaves composition, it empties that list in the view model. The
 * two helpers at the end turn a numeric rank into a rarity code and a rarity code into a border
 * colour.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.sylero.wallet.R
import com.sylero.wallet.bean.kt.MapDataBean
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.theme.STYLE_10_500_FF828C96
import com.sylero.wallet.theme.STYLE_28_900
import com.sylero.wallet.ui.compose.common.BottomButton
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.getLocalViewMode

import kotlin.collections.emptyList

@Composable
fun OpenResult(navController: NavController) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32))
    ) {
        Spacer(Modifier.statusBarsHeight())
        Title {}
        Text(
            text = stringResource(id = R.string.wallet_skin_details),
            style = STYLE_28_900,
            modifier = Modifier.padding(horizontal = 15.dp)
        )
        Spacer(Modifier.height(24.dp))
        // The view model is shared rather than owned by this page, so the list has to be filled by
        // whatever code opens the page; the grid shows whatever the list holds when it composes.
        val viewMode = getLocalViewMode()
        // Because the key is Unit, the effect is set up once and its onDispose runs only when the
        // page leaves composition. Clearing the list there stops a later visit from showing the
        // previous results.
        DisposableEffect(Unit){
            onDispose {
                viewMode.mapDataBeans = emptyList()
            }
        }
        // weight(1f) gives the grid all the height left between the heading and the bottom button,
        // so the button stays visible and the grid scrolls inside that space.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .weight(1f)
                .padding(15.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(9.dp)
        ) {
            // Each bean fills one cell, and GridCells.Fixed(2) places two per row, so five beans
            // make three rows with the last row half empty.
            items(viewMode.mapDataBeans) {
                ShowKeyboardSkin(data = it)
            }
        }
        // Popping the back stack removes this page, which triggers the onDispose above and clears
        // the shared list.
        BottomButton(
            text = stringResource(R.string.wallet_sure),
        ) { navController.popBackStack() }
    }

}

@Composable
fun ShowKeyboardSkin(data: MapDataBean) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                1.dp,
                getKeyboardSkinBorderColor(""),
                RoundedCornerShape(16.dp)
            )
            .padding(horizontal = 12.dp, vertical = 15.dp)
    ) {

        Card(
            modifier = Modifier
                .size(144.dp, 90.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(Color(0x9F000000)),
            contentColor = Color(0x9F000000),
            elevation = 4.dp
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // ContentScale.FillHeight scales the picture to the 90dp height and lets its width
                // follow the aspect ratio. The clip keeps the corners matched to the card.
                PathImage(data = data.picUrl.toEmptyString(),
                    drawableResId = R.mipmap.main_skin_add,
                    contentScale = ContentScale.FillHeight,
                    modifier = Modifier
                        .height(90.dp)
                        .clip(RoundedCornerShape(6.dp)))
            }
        }
        Spacer(Modifier.height(9.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
                Text(text = "#" + data.tokenId.toEmptyString(), style = STYLE_10_500_FF828C96)
            }
            Spacer(Modifier.width(5.dp))
        }
    }
}


/**
 * Maps a rarity code to a border colour. A null or unrecognised code falls to the else branch,
 * which uses the same green as SSR and SOUL.
 */
fun getKeyboardSkinBorderColor(type: String?): Color {
    return when (type) {
        "N" -> Color(0xFF626A77)
        "R" -> Color(0xFFB6B8BD)
        "SP" -> Color(0xFFFF00F5)
        "SSR" -> Color(0xFF00FF85)
        "SR" -> Color(0xFF4A9BE5)
        "SOUL" -> Color(0xFF00FF85)
        else -> Color(0xFF00FF85)
    }
}

//0:SP、1:SSR、2:SR、3:R、 剩下的都是N
fun getKeyboardSkinBorderString(type: Int): String {
    // A rank outside 0..3, including a negative one, becomes "N". For example, 2 gives "SR", which
    // getKeyboardSkinBorderColor turns into 0xFF4A9BE5.
    return when (type) {
        0 -> "SP"
        1 -> "SSR"
        2 -> "SR"
        3 -> "R"
        else -> "N"
    }
}
