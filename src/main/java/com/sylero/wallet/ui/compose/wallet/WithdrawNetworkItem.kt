/*
 * Draws one lazy-list item: a rounded, bordered row with a fixed network label on the left and the
 * current router's chain name on the right. Spacers above and below the row separate it from its
 * neighbours.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sylero.wallet.R
import com.sylero.wallet.theme.STYLE_13_400
import com.sylero.wallet.viewmodel.LocalViewMode
import androidx.compose.foundation.layout.Spacer

/**
 * Holds the `LocalViewMode` whose `networkingRouter` state supplies the chain name each time the
 * item composes.
 */
class WithdrawNetworkItem(private val localViewMode: LocalViewMode) {

    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(modifier = Modifier.height(8.dp))
        // Modifier order matters here. The first padding insets the box from the screen edges,
        // then clip, background and border all use the 10dp corners, and the last padding insets
        // the text inside the border.
        Row(modifier = Modifier
            .height(46.dp)
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(color = Color(0xff1a1c21))
            .border(
                width = 1.dp,
                shape = RoundedCornerShape(10.dp),
                color = Color(0xff626a77)
            )
            .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.wallet_network),
                style = STYLE_13_400.copy(
                    color = Color(0xff97a1a9), fontWeight = FontWeight.W500
                )
            )
            // The weighted spacer takes up all the free width, which pushes the chain name to the
            // row's right end.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = localViewMode.networkingRouter.value!!.chainName(),
                style = STYLE_13_400.copy(
                    fontWeight = FontWeight.W500
                )
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
    }

}
