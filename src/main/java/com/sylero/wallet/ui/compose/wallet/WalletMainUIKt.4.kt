package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathRoundedImage
import com.sylero.wallet.theme.STYLE_17_500
import com.sylero.wallet.theme.STYLE_20_500_FFFFFFFF

/**
 * Clickable row with a logo, the name and showNumber below it. Clicks show no ripple and are
 * debounced.
 */
@Composable
private fun ShowMysteryBox(showNumber : String,name: String, onClick: () -> Unit) {
    // Starts at 0, so the first click is always handled.
    var lastClickTime : Long = remember { 0L }

    Row(
        modifier = Modifier
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
            ) {

                // Ignore clicks within 800 ms of the last handled one
                val currentTime = System.currentTimeMillis()
                // With the last handled click at 10_000 ms, a click at 10_500 gives 9_700 < 10_000
                // and is dropped. A click at 10_800 gives 10_000, which is not less, so it runs.
                if (currentTime - 800 < lastClickTime){
                    return@clickable
                }
                onClick()
                // Only handled clicks move the window, so repeated taps do not extend the block.
                lastClickTime = currentTime
            }
            .padding(horizontal = 15.dp)
            .height(IntrinsicSize.Min),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {

        Row(
            modifier = Modifier
                .padding(top = 25.dp)
                .height(44.dp)
                .weight(1f)
                .padding(horizontal = 15.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            PathRoundedImage(
                data = R.mipmap.typt_box_logo,
                drawableResId = R.mipmap.main_skin_add,
                modifier = Modifier.size(40.dp),
            )

            Spacer(Modifier.width(10.dp))


            // Takes the width left after the 40dp logo and 10dp spacer.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ){
                    Text(
                        text = name,
                        style = STYLE_20_500_FFFFFFFF
                    )
                }

                Text(
                    text = showNumber,
                    style = STYLE_17_500
                )
            }
        }
    }
}
