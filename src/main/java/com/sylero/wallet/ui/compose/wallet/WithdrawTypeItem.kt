/*
 * Draws one withdraw-type card in a lazy list. The card is a rounded panel with a gradient fill
 * and a border. Inside it, a decoration image sits in the lower half, and a box image sits above
 * the asset's display name. The type string is looked up through AssetType.getAssetTypeBean to get
 * that name.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.sylero.wallet.R
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.theme.STYLE_18_900

/**
 * The type string is the only input and changes only the label text; both images are the same for
 * every item.
 */
class WithdrawTypeItem(private val type: String) {
    @Composable
    fun LazyItemScope.Content() {
        val modifier = Modifier
            .padding(horizontal = 15.dp)
            .fillMaxWidth()
        // Chains onto the outer 15dp padding, so clip, gradient and border are drawn inside that
        // margin. The 10/24dp padding comes after the border, so it spaces the content in from the
        // edge.
        val modifier1 = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(
                Brush.horizontalGradient(
                    listOf(
                        Color(0xff3c404a), Color(0xff2a2d33)
                    )
                )
            )
            .border(
                1.dp,
                Color(0xff626a77),
                RoundedCornerShape(16.dp)
            )
            .padding(horizontal = 10.dp, vertical = 24.dp)
        Column (
            modifier = modifier1,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
            ) {
                // Equal weights split the column's height between the spacer and the image, half
                // each, which pushes the decoration image into the lower half.
                Spacer(modifier = Modifier.weight(1f))
                PathImage(
                    data = R.drawable.ic_box_ui_bottom,
                    modifier = Modifier.weight(1f),
                )
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                PathImage(
                    data = R.mipmap.box_ui,
                    modifier = Modifier.width(160.dp),
                )
                Text(
                    text = AssetType.getAssetTypeBean(type).showName,
                    style = STYLE_18_900.copy(color = Color(0xff00ff85)),
                )
            }
        }
    }
}
