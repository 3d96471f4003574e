package com.sylero.wallet.ui.compose.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.bean.MarketDetailsBean
import com.sylero.wallet.ui.compose.home.DetailsPropertyItemUI

// Gradient panel with the four property bars, followed by the bottom operation area.
@Composable
private fun ShowBottom(
    marketDetailsBean: MutableState<MarketDetailsBean?>,
    type: String,
    refresh: MutableState<Int>,
    navController: NavController,
) {
    Spacer(modifier = Modifier.height(8.dp))
    // Clip comes before the background so the gradient takes the rounded corners. The border is
    // drawn after it, and the later paddings then inset the content inside the border.
    Column(
        modifier = Modifier
            .padding(horizontal = 15.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Brush.horizontalGradient(listOf(Color(0xFF2A2D33), Color(0xFF3C404A))))
            .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp))
            .padding(top = 16.dp, bottom = 27.dp)
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(21.dp))
        // Held across recompositions and only ever raised by the effect below, so while this panel
        // stays on screen max never drops when a bean with smaller values arrives.
        val max = remember { mutableStateOf(0) }
        // Keep max at the largest property value so the bars are scaled against it.
        LaunchedEffect(marketDetailsBean.value) {
            // Each property is checked in turn; a null bean counts as 0, which never exceeds the
            // starting max.
            if ((marketDetailsBean.value?.luck ?: 0) > max.value) {
                max.value = marketDetailsBean.value?.luck ?: 0
            }
            if ((marketDetailsBean.value?.endurance ?: 0) > max.value) {
                max.value = marketDetailsBean.value?.endurance ?: 0
            }
            if ((marketDetailsBean.value?.quality ?: 0) > max.value) {
                max.value = marketDetailsBean.value?.quality ?: 0
            }
            if ((marketDetailsBean.value?.efficiency ?: 0) > max.value) {
                max.value = marketDetailsBean.value?.efficiency ?: 0
            }
        }
        // Equal weights give the four bars the same width.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Bar length is the value as a percent of the largest property, cut down to an Int:
            // luck 30 with max 120 gives 30 / 120.0 * 100 = 25, and 2 against 3 gives 66.
            DetailsPropertyItemUI(
                modifier = Modifier.weight(1f),
                percentage = ((marketDetailsBean.value?.luck ?: 1) / max.value.toDouble() * 100).toInt(),
                title = stringResource(R.string.wallet_lucky),
                bottomString = (marketDetailsBean.value?.luck ?: 0).toString(),
            )
            DetailsPropertyItemUI(
                modifier = Modifier.weight(1f),
                percentage = ((marketDetailsBean.value?.endurance ?: 1) / max.value.toDouble() * 100).toInt(),
                title = stringResource(R.string.wallet_endurance),
                bottomString = (marketDetailsBean.value?.endurance ?: 0).toString(),
            )
            DetailsPropertyItemUI(
                modifier = Modifier.weight(1f),
                percentage = ((marketDetailsBean.value?.quality ?: 1) / max.value.toDouble() * 100).toInt(),
                title = stringResource(R.string.wallet_quality),
                bottomString = (marketDetailsBean.value?.quality ?: 0).toString(),
            )
            DetailsPropertyItemUI(
                modifier = Modifier.weight(1f),
                percentage = ((marketDetailsBean.value?.efficiency ?: 1) / max.value.toDouble() * 100).toInt(),
                title = stringResource(R.string.wallet_efficiency),
                bottomString = (marketDetailsBean.value?.efficiency ?: 0).toString(),
            )
        }
        ShowBottomOperation(marketDetailsBean, type, refresh, navController)
    }
}
