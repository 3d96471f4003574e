/*
 * Shows the step before a recovery phrase is created: a back button that navigates up, a heading,
 * a scrolling list of two warning hints and a bottom button that opens the phrase-creation route.
 * BackupMnemonic passes each hint's title, text and a last flag to HintListUI. HintListUI draws a
 * gradient dot beside the title and a vertical line under it, so the entries read as a joined
 * timeline. The final entry has no line. The only state is the back button's remembered time of
 * its last accepted click.
 */
package com.sylero.wallet.ui.compose.account

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.ui.compose.common.BottomButton
import com.sylero.wallet.ui.compose.common.Title

@Composable
fun BackupMnemonic(
    navController: NavController
) {
    // The hint list below is given weight(1f), so it takes whatever height is left between the
    // heading and the bottom button. This keeps the button pinned to the bottom, and a list too
    // long for that space scrolls instead of pushing the button off screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //状态栏占位
        Spacer(modifier = Modifier.statusBarsHeight())
        //标题控件
        Title(left = {
            var lastClickTime by remember { mutableStateOf(0L) }
            PathImage(
                R.drawable.ic_wallet_back,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // Ignore clicks that follow the previous one within 800 ms
                        val currentTimeMillis = System.currentTimeMillis()
                        // A click passes when at least VIEW_CLICK_INTERVAL_TIME milliseconds have
                        // elapsed since lastClickTime. Because lastClickTime starts at 0, the
                        // first tap always passes. With lastClickTime = t, a tap at t +
                        // VIEW_CLICK_INTERVAL_TIME passes and one a millisecond earlier is
                        // dropped.
                        if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                            navController.navigateUp()
                            // The timestamp is updated only for accepted clicks, so the interval
                            // is measured from the last click that navigated, not from the latest
                            // tap.
                            lastClickTime = currentTimeMillis
                        }
                    }
            )
        })
        //标题文本
        Text(
            text = stringResource(R.string.wallet_backup_mnemonic),
            modifier = Modifier
                .padding(horizontal = 15.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Black
            )
        )
        //标题与提示列表之间占位
        Spacer(modifier = Modifier.height(15.dp))
        //提示列表
        LazyColumn(
            modifier = Modifier
                .weight(1f)
        ) {
            item {
                HintListUI(
                    last = false,
                    title = "Keep a Safe Backup",
                    content = "Write down your cell phone recovery phrase and keep them someplace safe."
                )
            }
            // Passing last = true leaves out the connector line, so the timeline ends at this
            // entry rather than trailing into empty space.
            item {
                HintListUI(
                    last = true,
                    title = "Don't Share It",
                    content = "Cell phone recovery phrase can be used to take control of your account. Never share them with anyone."
                )
            }
        }
        //创建按钮
        BottomButton(text = stringResource(R.string.wallet_next)) {
            // A plain navigate pushes the new route onto the back stack, so going back from phrase
            // creation returns to this screen.
            navController.navigate(Screen.Home.createMnemonic.toString())
        }
    }
}

/**
 * Draws one hint as two rows. The 18dp dot and the 18dp connector column have the same width, and
 * both rows use a 16dp gap, so the line sits under the dot's centre and the content text lines up
 * with the title.
 */
@Composable
private fun HintListUI(last: Boolean, title: String, content: String) {
    Column(
        modifier = Modifier
            .padding(horizontal = 15.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            // The 50dp corner radius is more than half of 18dp, so the clips give a full circle.
            // The 1dp grey border is drawn first, and the 2dp padding then insets the gradient
            // fill, leaving a ring around a green disc.
            Box(
                modifier = Modifier
                    .size(18.dp)
                    .clip(RoundedCornerShape(50.dp))
                    .border(1.dp, Color(0xFF626A77), RoundedCornerShape(50.dp))
                    .padding(2.dp)
                    .clip(RoundedCornerShape(50.dp))
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xFF71DC8C),
                                Color(0xFF36B07D)
                            )
                        )
                    )
            )
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = title, style = TextStyle(
                    color = Color(0xFF828C96),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            )
        }

        // IntrinsicSize.Min sizes the row to the text's height, including its 16dp vertical
        // padding. Without this, fillMaxHeight on the connector would have no bounded height to
        // fill, so the line would not span the text.
        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .width(18.dp),
                contentAlignment = Alignment.Center
            ) {
                // For the last entry the box stays empty but keeps its 18dp width, so the content
                // text still lines up with the earlier entries.
                if (!last) {
                    Spacer(
                        modifier = Modifier
                            .width(1.dp)
                            .fillMaxHeight()
                            .background(Color(0xFF626A77))
                    )
                }
            }
            Spacer(modifier = Modifier.width(16.dp))
            // The vertical padding spaces the entries apart and also sets how far the connector
            // line reaches toward the next dot.
            Text(
                text = content,
                modifier = Modifier.padding(vertical = 16.dp),
                color = Color.White,
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            )
        }
    }
}
