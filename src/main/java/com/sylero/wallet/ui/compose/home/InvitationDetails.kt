/*
 * Draws a full-screen invitation list on a dark background, using the AccountViewModel taken from
 * the current ViewModelStoreOwner. From top to bottom it shows a status-bar spacer, a title bar
 * whose back icon navigates up with click debouncing, a heading, and a rounded bordered card. The
 * card holds two header cells above a StateLazyColumn. That list loads its rows through
 * model.inviteList and shows each record's id.
 */
package com.sylero.wallet.ui.compose.home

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.bean.kt.BaseData
import com.sylero.wallet.bean.kt.InviteListBean
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.theme.STYLE_17_500
import com.sylero.wallet.theme.STYLE_28_900
import com.sylero.wallet.ui.compose.common.StateLazyColumn
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.AccountViewModel

@Composable
fun InvitationDetails(navController: NavController) {
    // The view model is scoped to whichever owner is current, so screens sharing that owner share
    // one AccountViewModel; with no owner the screen throws instead of rendering.
    val model = LocalViewModelStoreOwner.current?.let{
        viewModel<AccountViewModel>(it)
    }?:throw  IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

    Column(Modifier
        .fillMaxSize()
        .background(Color(0xff282a32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Spacer(Modifier.statusBarsHeight())

        Title(
            left = {
                var lastClickTime by remember { mutableStateOf(0L) }
                val modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // Ignore clicks within 800 ms of the last handled one
                        val currentTime = System.currentTimeMillis()
                        // lastClickTime starts at 0, so the first tap passes because the current
                        // epoch time far exceeds the interval. After a tap handled at time T,
                        // later taps are acted on only once the clock reaches T plus
                        // VIEW_CLICK_INTERVAL_TIME.
                        if (currentTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                            navController.navigateUp()
                            lastClickTime = currentTime
                        }
                    }
                PathImage(R.drawable.ic_wallet_back, modifier = modifier)
            }
        )

        Text(
            text = stringResource(id = R.string.wallet_invitation_details),
            modifier = Modifier.padding(horizontal = 15.dp),
            style = STYLE_28_900
        )

        Spacer(modifier = Modifier.height(8.dp))

        // weight(1f) gives this card all the height left after the spacers, title, heading and the
        // 100 dp bottom spacer. The shape is used both to clip the content and to draw the border.
        Column(Modifier
            .fillMaxWidth()
            .weight(1f)
            .padding(horizontal = 14.dp)
            .clip(RoundedCornerShape(16.dp))
            .border(1.dp, Color(0xff626a77), RoundedCornerShape(16.dp))
            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            Spacer(modifier = Modifier.height(20.dp))
            Row(Modifier
                .fillMaxWidth()
                .padding(horizontal = 25.dp, vertical = 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
                ) {
                // Both header boxes have weight 1f, so each takes half of the row width left
                // inside the 25 dp side padding.
                Box(Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart) {
                    Text(text = stringResource(R.string.wallet_serial_number),
                        style = STYLE_17_500)
                }

                Box(Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart) {
                    Text(text = "UID",
                        style = STYLE_17_500)
                }
            }

            // The lambda argument from StateLazyColumn is passed unchanged to model.inviteList.
            // The result is reshaped into the BaseData list form that StateLazyColumn expects.
            StateLazyColumn<InviteListBean >(
                baseData = {
                    model.inviteList(it).run {
                        // A null data field or null records becomes a null list, and code is
                        // copied as is. A null message is turned into a string through
                        // toEmptyString so that the message field is filled.
                        BaseData<List<InviteListBean>>().also { res->
                            res.data = data?.records
                            res.code = code
                            res.message = message.toEmptyString()
                        }
                    }
                }
            ) { index, datas ->
                Text(text = "${datas[index].id}",
                    style = STYLE_17_500)
            }
        }

        // This reserves 100 dp below the card, because the card's weight would otherwise stretch
        // it to the bottom edge.
        Spacer(modifier = Modifier.height(100.dp))
    }

}
