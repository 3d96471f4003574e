/*
 * Renders a full-screen detail view of one notice message, with a back control that returns to the
 * previous navigation destination. The layout stacks a status-bar spacer, a title bar, a heading
 * and a rounded card. The card's header row shows the message's type image, type heading and
 * creation date above the message text. The only state is the time of the last accepted back tap,
 * kept across recompositions, which throttles repeated navigation.
 */
package com.sylero.wallet.ui.compose.home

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.bean.NoticeMessageBean
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.theme.STYLE_10_500
import com.sylero.wallet.theme.STYLE_12_500
import com.sylero.wallet.theme.STYLE_28_900
import com.sylero.wallet.ui.compose.common.Title

@Composable
fun MessageDetails(navController: NavController, noticeMessage: NoticeMessageBean) {
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0XFF282A32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Spacer(Modifier.statusBarsHeight())
        Title(left = {
            var lastClickTime by remember { mutableStateOf(0L) }
            PathImage(data = R.drawable.ic_wallet_back, modifier = Modifier.size(24.dp).clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                // Ignore clicks that come within 800 ms of the previous one
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                    navController.navigateUp()
                    lastClickTime = currentTimeMillis
                }
            })
        }) {
        }
        Spacer(Modifier.height(8.dp))
        Column(Modifier.padding(horizontal = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Text(text = stringResource(R.string.wallet_message_center), style = STYLE_28_900)
            Spacer(Modifier.height(16.dp))
            // Clipping comes before the border and background so both follow the 16dp rounded
            // corners. The padding is applied after the background so it sits inside the card,
            // giving 16dp on three sides and 24dp at the bottom.
            Column(
                Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .border(1.dp, Color(0XFF626A77), RoundedCornerShape(16.dp))
                    .background(Brush.horizontalGradient(listOf(Color(0XFF2A2D33), Color(0XFF2A2D33))))
                    .padding(16.dp)
                    .padding(bottom = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    PathImage(data = noticeMessage.typeImage, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(4.dp))
                    Text(text = noticeMessage.typeHead.toEmptyString())
                    // The weighted spacer takes all leftover width in the row, pushing the
                    // creation date to the card's right edge.
                    Spacer(Modifier.weight(1f))
                    Text(text = noticeMessage.createDate.toEmptyString(),
                        style = STYLE_10_500.copy(color = Color(0xFF626A77)))
                }
                Spacer(Modifier.height(12.dp))
                // The message body spans the card's full width under the header row.
                Text(text = noticeMessage.msg,
                    modifier = Modifier.fillMaxWidth(),
                    style = STYLE_12_500, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
