/*
 * Builds the private-key export flow: a full-screen warning page, a numbered list of cautions, an
 * acknowledgement toggle and a confirm button that opens a dialog showing the stored key.
 * PrivateKeyWarningDetailed owns two pieces of state. canClick is flipped by the acknowledgement
 * row and handed to BottomButton. showPrivateKey is set by that button and drives
 * BaseWalletDialog. The dialog body, PrivateKeyContent, reads the key from LocalUserBean, and the
 * dialog's copy action passes that key to copyText before leaving the screen. warningHeader,
 * PrivateKeyWarning and ShowItem supply the rows of the scrolling list.
 */
package com.sylero.wallet.ui.compose.account

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.utils.copyText
import com.sylero.wallet.theme.STYLE_10_500
import com.sylero.wallet.theme.STYLE_12_500
import com.sylero.wallet.theme.STYLE_13_500
import com.sylero.wallet.theme.STYLE_14_500
import com.sylero.wallet.theme.STYLE_16_500
import com.sylero.wallet.theme.STYLE_28_900
import com.sylero.wallet.ui.compose.common.BaseWalletDialog
import com.sylero.wallet.ui.compose.common.BottomButton
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.ui.compose.common.Title

@Composable
fun PrivateKeyWarningDetailed(navController: NavController) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32))
    ) {
        Spacer(modifier = Modifier.statusBarsHeight())
        Title(
            right = {
                var lastClickTime by remember { mutableStateOf(0L) }
                PathImage(
                    data = R.drawable.ic_wallet_back,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            // Ignore clicks within 800 ms of the previous one
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME < lastClickTime) {
                                return@clickable
                            }
                            navController.navigateUp()
                            // The timestamp is stored only after a click is accepted, so the
                            // window is measured from the last accepted click, not the last tap.
                            lastClickTime = currentTimeMillis
                        }
                )
            }
        )
        Text(
            stringResource(id = R.string.wallet_exporting_private_key),
            modifier = Modifier.padding(horizontal = 15.dp),
            style = STYLE_28_900,
        )

        val showPrivateKey = remember {
            mutableStateOf(false)
        }
        // weight(1f) gives the list all leftover height, which keeps the acknowledgement row and
        // the bottom button below it instead of being pushed off the screen.
        LazyColumn(modifier = Modifier.weight(1f)) {
            warningHeader()
            item {
                PrivateKeyWarning(modifier = Modifier.padding(vertical = 15.dp))
            }

            // The four strings are read in this order, and that order fixes the numbering ShowItem
            // shows, from 1 to 4.
            val titleList = listOf(
                LocalApplication.current.getString(R.string.wallet_exporting_private_key_1),
                LocalApplication.current.getString(R.string.wallet_exporting_private_key_2),
                LocalApplication.current.getString(R.string.wallet_exporting_private_key_3),
                LocalApplication.current.getString(R.string.wallet_exporting_private_key_4)
            )
            // index is zero-based, so the first string is labelled "1". Each entry is followed by
            // an 8 dp gap.
            itemsIndexed(titleList) { index, item ->
                ShowItem(index, item)
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
        // Starts false every time the screen enters composition, so the user has to acknowledge
        // again on each visit before canClick is true.
        val canClick = remember { mutableStateOf(false) }
        var lastClickTime by remember { mutableStateOf(0L) }
        Row(modifier = Modifier
            .fillMaxWidth()
            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME < lastClickTime) {
                    return@clickable
                }
                // A toggle, not a set: a second accepted tap withdraws the acknowledgement and
                // switches canClick back to false.
                canClick.value = !canClick.value
                lastClickTime = currentTimeMillis
            },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // The checkbox image is picked from canClick on each recomposition, so it tracks the
            // state that BottomButton receives.
            PathImage(
                data = if (canClick.value) R.mipmap.ic_choose_s else R.mipmap.ic_choose,
                modifier = Modifier.size(24.dp)
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(stringResource(id = R.string.wallet_i_know), style = STYLE_16_500)
        }

        // The context and both strings are resolved here, during composition, because the
        // rightClick lambda runs outside composition and can't read them itself.
        val context = LocalContext.current
        val copy = stringResource(id = R.string.wallet_copy)
        val title = stringResource(id = R.string.wallet_exporting_private_key)
        // The dialog and the confirm button share showPrivateKey: the button sets it to true and
        // rightClick sets it back to false.
        BaseWalletDialog(
            show = showPrivateKey,
            title = title,
            rightString = copy,
            content = {
                PrivateKeyContent()
            },
            rightClick = {
                showPrivateKey.value = false
                copyText(context, LocalUserBean.getPrivateKey())
                navController.popBackStack()
            }
        )

        // 底部按钮
        BottomButton(
            canClick = canClick,
            text = stringResource(id = R.string.wallet_confirm),
            onClick = {
                showPrivateKey.value = true
            }
        )
    }
}

/**
 * One numbered row of the caution list. index is the zero-based position from itemsIndexed, so
 * index 2 is shown as "3".
 */
@Composable
private fun ShowItem(index: Int, title: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Shifted 3 dp down so the 16 dp badge lines up with the first line of title rather than
        // its top edge. The title text may wrap to several lines while the badge stays at the top.
        Box(
            modifier = Modifier
                .offset(y = 3.dp)
                .size(16.dp)
                .clip(CircleShape)
                .background(Color(0x4002F280)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = (index + 1).toString(),
                style = STYLE_10_500.copy(color = Color(0xFF01FB83))
            )
        }
        // The 14 dp gap, the 16 dp badge and the 15 dp row padding fix where the title text
        // starts: 45 dp from the edge.
        Spacer(modifier = Modifier.width(14.dp))
        Text(title, style = STYLE_16_500)
    }
}

/**
 * Modifier order matters here. The first padding insets the card 15 dp from the screen sides
 * before clipping and painting, and the second padding spaces the icon and text inside the painted
 * area. A caller's modifier is applied before both.
 */
@Composable
fun PrivateKeyWarning(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .padding(horizontal = 15.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF392630))
            .padding(horizontal = 20.dp, vertical = 5.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        PathImage(data = R.mipmap.ic_warning, modifier = Modifier.size(34.dp))
        Text(
            stringResource(id = R.string.wallet_private_key_warning),
            style = STYLE_14_500.copy(color = Color(0xFFFF2149))
        )
    }
}

/**
 * A LazyListScope extension value, so a list builder invokes it as warningHeader() to add one
 * item: an intro line with a down-arrow image under it.
 */
internal val warningHeader: LazyListScope.() -> Unit = {
    item {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The 15 dp spacers above and below the arrow separate the intro text from whatever
            // item the caller adds next.
            Spacer(modifier = Modifier.height(20.dp))
            Text(text = stringResource(R.string.wallet_exporting_private_key_0), style = STYLE_16_500)
            Spacer(modifier = Modifier.height(15.dp))
            PathImage(
                data = R.mipmap.ic_jiantou_xia,
                modifier = Modifier.size(20.dp),
            )
            Spacer(modifier = Modifier.height(15.dp))
        }
    }
}

/** The stored private key with the do-not-share warning: the body of the export dialog. */
@Composable
internal fun PrivateKeyContent() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Remembered, so the key is read from LocalUserBean once when this content enters
        // composition and is not read again on later recompositions.
        val key = remember {
            LocalUserBean.getPrivateKey()
        }
        Spacer(modifier = Modifier.height(28.dp))
        Text(text = stringResource(R.string.wallet_your_private_key), style = STYLE_16_500)
        Spacer(modifier = Modifier.height(15.dp))
        // The raw key string is drawn in full, inset 20 dp on each side.
        Text(
            text = key,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 0.dp),
            style = STYLE_12_500,
        )
        Spacer(modifier = Modifier.height(40.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(color = Color(0xFF45323E))
                .padding(horizontal = 20.dp, vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // size is applied before offset, so the 34 dp icon keeps its size and is drawn 2 dp
            // lower to sit level with the warning text.
            PathImage(
                data = R.mipmap.ic_warning,
                modifier = Modifier
                    .size(34.dp)
                    .offset(x = 0.dp, y = 2.dp),
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                text = stringResource(R.string.wallet_do_not_share),
                style = STYLE_13_500.copy(Color(0xFFFF2149))
            )
        }
    }
}
