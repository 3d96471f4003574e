/*
 * Builds one card in a lazy list that shows a skin's four attributes as labelled percentage items
 * under a heading and a description. The card reads the observable skinListBean state and a
 * locally remembered max value, and a LaunchedEffect passes both to updateSkinMax whenever the
 * bean changes. Each item divides its attribute by max and scales the result to a whole
 * percentage, or shows 0 while max is not positive. The raw attribute value appears as the item's
 * bottom label.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.theme.STYLE_12_500
import com.sylero.wallet.theme.STYLE_14_500

@Composable
fun LazyItemScope.skinListItem(
    skinListBean: MutableState<SkinListBean?>
) {
    // Gap before the card; it sits outside the Column, so it is not clipped and gets no gradient.
    Spacer(modifier = Modifier.height(16.dp))
    // Modifier order matters here: clip comes before background so the gradient is cut to the
    // rounded corners, the border uses the same shape, and the later padding only insets the
    // content.
    Column(
        modifier = Modifier
            .padding(horizontal = 15.dp)
            .fillMaxWidth()
            .clip(shape = RoundedCornerShape(16.dp))
            .background(
                Brush.horizontalGradient(
                    colors = listOf(
                        Color(0xFF2A2D33),
                        Color(0xFF3C404A)
                    )
                )
            )
            .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp))
            .padding(top = 16.dp, bottom = 27.dp)
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = com.sylero.wallet.R.string.wallet_skin_attribute_details),
            style = STYLE_14_500
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(id = com.sylero.wallet.R.string.wallet_skin_attribute_details_1),
            style = STYLE_12_500.copy(
                color = Color(0xFF828C96),
                textAlign = TextAlign.Center
            )
        )
        Spacer(modifier = Modifier.height(21.dp))
        // Kept across recompositions and starting at 0, so every percentage reads 0 until max is
        // set above 0.
        val max: MutableState<Int> = remember {
            mutableStateOf(0)
        }
        // Restarts, cancelling any running call, only when skinListBean.value changes by equality,
        // so recomposing with the same bean does not repeat the update.
        LaunchedEffect(key1 = skinListBean.value) {
            updateSkinMax(skinListBean, max)
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Weight 1 on each of the four items splits the row width equally. Example: luck 30
            // with max 120 gives 30 / 120.0 * 100 = 25.0, which becomes 25; a null bean uses 1 in
            // the ratio but 0 in the label.
            DetailsPropertyItemUI(
                modifier = Modifier.weight(1F),
                percentage = if (max.value > 0) ((skinListBean.value?.luck ?: 1) / max.value.toDouble() * 100).toInt() else 0,
                bottomString = (skinListBean.value?.luck ?: 0).toString(),
                title = stringResource(id = com.sylero.wallet.R.string.wallet_lucky)
            )
            DetailsPropertyItemUI(
                modifier = Modifier.weight(1F),
                percentage = if (max.value > 0) ((skinListBean.value?.endurance
                    ?: 1) / max.value.toDouble() * 100).toInt() else 0,
                bottomString = (skinListBean.value?.endurance ?: 0).toString(),
                title = stringResource(id = com.sylero.wallet.R.string.wallet_endurance)
            )
            DetailsPropertyItemUI(
                modifier = Modifier.weight(1F),
                percentage = if (max.value > 0) ((skinListBean.value?.quality ?: 1) / max.value.toDouble() * 100).toInt() else 0,
                bottomString = (skinListBean.value?.quality ?: 0).toString(),
                title = stringResource(id = com.sylero.wallet.R.string.wallet_quality)
            )
            // Efficiency uses the same formula; toInt truncates, so 119 out of a max of 120 shows
            // as 99.
            DetailsPropertyItemUI(
                modifier = Modifier.weight(1F),
                percentage = if (max.value > 0) ((skinListBean.value?.efficiency
                    ?: 1) / max.value.toDouble() * 100).toInt() else 0,
                bottomString = (skinListBean.value?.efficiency ?: 0).toString(),
                title = stringResource(id = com.sylero.wallet.R.string.wallet_efficiency)
            )
        }
    }
}
