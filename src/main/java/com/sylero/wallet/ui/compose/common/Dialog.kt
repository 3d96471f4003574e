/*
 * Draws modal Compose dialogs, each shown only while a caller-owned MutableState<Boolean> is true
 * and closed by writing false to that state. BaseWalletDialog is the shared card: a title bar with
 * an optional close icon, a content slot filled by the caller, and a cancel/confirm button row.
 * ShowUpdataSkinDialog, WalletDialog, ConsumptionDialog and HintDialog only fill that slot and
 * forward labels and callbacks to it. SelectNetworkDialog and UpgradeDetailsDialog build their own
 * Dialog layouts. Close icons, the cancel button and the network options each keep a remembered
 * timestamp and ignore taps that come too soon after the last accepted one.
 */
package com.sylero.wallet.ui.compose.common

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.sylero.wallet.Constant
import com.sylero.wallet.R
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toFormatWallet
import com.sylero.wallet.theme.STYLE_12_500_FFFFFFFF
import com.sylero.wallet.theme.STYLE_14_500_FF828C96
import com.sylero.wallet.theme.STYLE_14_900
import com.sylero.wallet.theme.STYLE_15_500_FF828C96
import com.sylero.wallet.theme.STYLE_15_900
import com.sylero.wallet.theme.STYLE_16_500
import com.sylero.wallet.theme.STYLE_16_700_FF828C96
import com.sylero.wallet.theme.STYLE_16_900
import com.sylero.wallet.theme.STYLE_28_900
import com.sylero.wallet.ui.compose.home.DetailsPropertyItemUI

/**
 * 皮肤升级提示弹窗
 */
@Composable
fun ShowUpdataSkinDialog(
    showDialog: MutableState<Boolean>,
    hintString: String,
    title: String,
    rightString: String = stringResource(id = R.string.wallet_confirm),
    leftString: String = stringResource(id = R.string.wallet_cancel),
    level: MutableState<Int> = mutableStateOf(0),
    rightClick: () -> Unit = {},
) {
    // The right button only runs rightClick, and nothing here writes false to showDialog on
    // confirm, so closing after confirm is left to the caller. No leftClick is passed, so cancel
    // uses BaseWalletDialog's default, which calls onDismissRequest and so sets showDialog to
    // false.
    BaseWalletDialog(
        showDialog,
        title = title,
        rightString = rightString,
        leftString = leftString,
        rightClick = rightClick,
    ) {
        // Centres every child horizontally, so the badge, the hint and the divider share the
        // card's middle axis.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(16.dp))

            //火箭等级图标
            Box(
                modifier = Modifier.size(100.dp),
                contentAlignment = Alignment.Center
            ) {
                // The 99 dp image and the level column are both children of a centred 100 dp Box,
                // so the level number and its label are drawn on top of the image at its centre.
                PathImage(
                    data = R.drawable.ic_huojian_beijing,
                    modifier = Modifier.size(99.dp)
                )

                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                ) {
                    // Reads level.value during composition, so writing a new Int into level
                    // recomposes this Text; with the default state the badge shows 0.
                    Text(
                        text = level.value.toString(),
                        style = STYLE_28_900.copy(color = Color(0xFF00FF85)),
                    )

                    Text(
                        text = "LEVEL",
                        style = STYLE_14_900.copy(color = Color(0xFF00FF85)),
                    )
                }


            }

            Spacer(Modifier.height(22.dp))

            // fillMaxWidth with 40 dp side padding and centred alignment makes long hints wrap
            // inside a centred block that is narrower than the card.
            Text(
                text = hintString,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 40.dp),
                style = STYLE_14_900.copy(textAlign = TextAlign.Center)
            )
            Spacer(Modifier.height(15.dp))

            // A 1 dp full-width divider ends the content; BaseWalletDialog then adds 21 dp of
            // space and the button row below it.
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0xFF626A77))
            )
        }
    }
}

/**
 * Plain text confirm dialog that forwards every label, callback and flag to BaseWalletDialog and
 * supplies one centred Text as the content. leftClick defaults to writing false to show, so cancel
 * hides the dialog, while the confirm side only runs rightClick. canRightClick is remembered by
 * default so the flag survives recomposition; pass a shared state to enable or disable the confirm
 * button from outside.
 */
@Composable
fun WalletDialog(
    show: MutableState<Boolean>,
    title: String = stringResource(R.string.wallet_hint),
    leftString: String = stringResource(R.string.wallet_cancel),
    leftClick: () -> Unit = {
        show.value = false
    },
    rightString: String = stringResource(R.string.wallet_confirm),
    hasX: Boolean = false,
    canRightClick: MutableState<Boolean> = remember { mutableStateOf(true) },
    content: String,
    rightClick: () -> Unit = {}
) {
    // hasX is forwarded but onDismissRequest is not, so with hasX true the close icon uses
    // BaseWalletDialog's default, which also writes false to show.
    BaseWalletDialog(
        show = show,
        title = title,
        leftString = leftString,
        leftClick = leftClick,
        rightString = rightString,
        rightClick = rightClick,
        canRightClick = canRightClick,
        hasX = hasX,
        content = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .sizeIn(minHeight = 50.dp)
                    .padding(horizontal = 13.dp),
                contentAlignment = Alignment.Center
            ) {
                // The surrounding Box has a 50 dp minimum height and centred alignment, so a
                // one-line message sits vertically centred in at least 50 dp while longer text
                // makes the box taller.
                Text(
                    text = content,
                    style = STYLE_15_900,
                    textAlign = TextAlign.Center,
                )
            }
        }
    )

}

// Card-style dialog with a title bar, an optional close icon, a content slot
// and left and right buttons.
@Composable
fun BaseWalletDialog(
    show: MutableState<Boolean>,
    title: String = "",
    leftString: String = stringResource(id = R.string.wallet_cancel),
    rightString: String = stringResource(id = R.string.wallet_confirm),
    rightClick: () -> Unit = {},
    hasX: Boolean = false,
    canRightClick: MutableState<Boolean> = remember { mutableStateOf(true) },
    onDismissRequest: () -> Unit = { show.value = false },
    leftClick: () -> Unit = {onDismissRequest.invoke()},
    content: @Composable ColumnScope.() -> Unit
) {
    // The whole Dialog leaves composition when show turns false, so the remembered click
    // timestamps inside are discarded and start again from 0 the next time it opens.
    if (show.value) {
        // usePlatformDefaultWidth false lets the card span the window width, with its 38 dp
        // padding as the only margin; the Compose Dialog also calls onDismissRequest on back press
        // or a tap outside.
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            // Modifier order matters here: padding comes first so the 38 dp margin lies outside
            // the card, and clip comes before the border and gradient so both follow the 16 dp
            // rounded corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(38.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .border(
                        1.dp,
                        Color(0xFF626A77),
                        RoundedCornerShape(16.dp)
                    )
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color(0xFF3A3E48),
                                Color(0xFF2D3037),
                            )
                        )
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // sizeIn with a minimum height lets a long title wrap and make the bar taller than
                // 64 dp instead of being cut off.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .sizeIn(minHeight = 64.dp)
                        .background(
                            brush = Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF3B3F48),
                                    Color(0xFF4F5460),
                                )
                            )
                        )
                        .padding(horizontal = 25.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This empty 16 dp Box mirrors the 16 dp close icon on the right, so the
                    // weighted title box stays centred on the card and is not pushed left.
                    if(hasX) {
                        Box(modifier = Modifier.size(16.dp),)
                    }
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = title,
                            style = STYLE_16_500
                        )
                    }
                    // The remember call sits inside the hasX branch, so its slot exists only while
                    // the icon is shown, and toggling hasX drops the stored time.
                    if(hasX) {
                        var lastCloseClickTime by remember { mutableStateOf(0L) }
                        PathImage(
                            data = R.drawable.ic_x,
                            modifier = Modifier
                                .size(16.dp)
                                .clickable(
                                    interactionSource = MutableInteractionSource(),
                                    indication = null
                                ) {
                                    // ignore repeated taps within 800 ms
                                    val now = System.currentTimeMillis()
                                    if (now - lastCloseClickTime >= VIEW_CLICK_INTERVAL_TIME) {
                                        lastCloseClickTime = now
                                        // Calls onDismissRequest rather than a separate close
                                        // callback, so a caller who overrides onDismissRequest
                                        // also decides what the icon does.
                                        onDismissRequest()
                                    }
                                }
                        )
                    }
                }
                // content runs in the card's ColumnScope, so callers may use weight or align
                // inside it.
                content()
                // The button area, with its 21 dp top and 19 dp bottom spacing, appears when at
                // least one label is non-empty; with both labels empty the card ends right after
                // the content.
                if(leftString.isNotEmpty() || rightString.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(21.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 22.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Only the left button depends on its own label. The right ButtonWallet is
                        // always placed once this row exists, so a non-empty leftString with an
                        // empty rightString still places a right button with empty text.
                        if(leftString.isNotEmpty()) {
                            // Each tappable element keeps its own timestamp, so a tap on the close
                            // icon does not block an immediate tap on cancel.
                            var lastLeftClickTime by remember { mutableStateOf(0L) }
                            // clickable comes before height, weight and border, so the whole 48 dp
                            // bordered area responds to taps; indication null removes the press
                            // ripple.
                            Box(
                                modifier = Modifier
                                    .clickable(
                                        interactionSource = MutableInteractionSource(),
                                        indication = null
                                    ) {
                                        // ignore repeated taps within 800 ms
                                        val now = System.currentTimeMillis()
                                        if (now - lastLeftClickTime >= VIEW_CLICK_INTERVAL_TIME) {
                                            lastLeftClickTime = now
                                            // leftClick defaults to onDismissRequest, so unless a
                                            // caller overrides it, cancel and the close icon do
                                            // the same thing.
                                            leftClick()
                                        }
                                    }
                                    .height(48.dp)
                                    .weight(1f)
                                    .border(
                                        1.dp,
                                        color = Color(0xFF626A77),
                                        shape = RoundedCornerShape(4.dp)
                                    ),
                                contentAlignment = Alignment.Center
                            ){
                                Text(
                                    text = leftString,
                                    style = STYLE_16_700_FF828C96
                                )
                            }
                            // The 16 dp gap is added only together with the left button; without
                            // the left button, the right button's weight(1f) fills the whole row.
                            Spacer(modifier = Modifier.width(16.dp))
                        }
                        // Both buttons use weight(1f), so when both are shown they split the row
                        // width equally after the 16 dp gap.
                        ButtonWallet(
                            modifier = Modifier
                                .weight(1f)
                                .height(48.dp),
                            onClick = rightClick,
                            canClick = canRightClick,
                            text = rightString,
                        )
                    }
                    Spacer(modifier = Modifier.height(19.dp))
                }
            }
        }
    }
}

/**
 * Network picker with two fixed options. onClick receives the option label exactly as displayed,
 * and choosing an option does not write false to show, so the caller closes the dialog. The close
 * icon and outside taps write false to show directly.
 */
@Composable
fun SelectNetworkDialog(show: MutableState<Boolean>, onClick: (network: String) -> Unit) {
    if (show.value) {
        Dialog(
            onDismissRequest = {
                show.value = false
            },
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            // Same card frame as BaseWalletDialog but without its border; padding comes before
            // clip, so the 38 dp margin stays outside the rounded corners.
            Column(
                Modifier.fillMaxWidth()
                    .padding(38.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(brush = Brush.verticalGradient(listOf(Color(0xFF3A3E48), Color(0xFF2D3037)))),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {


                // Fixed 64 dp height, unlike BaseWalletDialog's minimum height, so this title bar
                // never grows.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .background(Brush.horizontalGradient(listOf(Color(0xFF3B3F48), Color(0xFF4F5460))))
                        .padding(horizontal = 25.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // An empty 16 dp box that balances the close icon on the right so the title
                    // stays centred.
                    Box(Modifier.size(16.dp))

                    Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        Text(
                            text = "Select Network",
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium
                            ),
                        )
                    }

                    var lastClickTime by remember { mutableStateOf(0L) }
                    PathImage(
                        data = R.drawable.ic_x,
                        modifier = Modifier
                            .size(16.dp)
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null  // removes ripple effect
                            ) {
                                val currentTime = System.currentTimeMillis()
                                // Uses strict greater-than, so a tap exactly
                                // VIEW_CLICK_INTERVAL_TIME ms after the last accepted one is still
                                // ignored here, while BaseWalletDialog's check accepts it.
                                if (currentTime - lastClickTime > VIEW_CLICK_INTERVAL_TIME) {  // 800ms cooldown
                                    lastClickTime = currentTime
                                    show.value = false
                                }
                            },
                    )
                }

                // Content column with 20 dp side and 16 dp vertical padding; the options below
                // fill its width.
                Column(
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        "Ensure the network matches the deposit address, or assets may be lost.",
                        style = STYLE_12_500_FFFFFFFF.copy(textAlign = TextAlign.Center)
                    )

                    Spacer(modifier = Modifier.height(23.dp))

                    // This lastClickTime is declared in a different lambda from the close icon's,
                    // so the two do not clash. It belongs to the first option only, so tapping one
                    // option and then the other in quick succession delivers both selections.
                    var lastClickTime by remember { mutableStateOf(0L) }
                    // clip comes before background and border so both follow the 8 dp corners; the
                    // border gradient has two equal stops, so it paints one solid colour.
                    Column(
                        Modifier.clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null  // removes ripple effect
                        ) {
                            val currentTime = System.currentTimeMillis()
                            if (currentTime - lastClickTime > VIEW_CLICK_INTERVAL_TIME) {  // 800ms cooldown
                                lastClickTime = currentTime
                                // The string sent to onClick is the same literal as the title
                                // shown below, so changing one without the other changes what the
                                // caller receives compared with what the user saw.
                                onClick("Ethereum (ERC20)")
                            }
                        }
                            .fillMaxWidth().clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFF494D59))
                            .border(
                                1.dp,
                                brush = Brush.horizontalGradient(
                                    listOf(Color(0xFF6FDB8C), Color(0xFF6FDB8C))
                                ),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1f) lets the name take the free width and pushes the arrow
                            // icon to the end of the row.
                            Text(
                                "Ethereum (ERC20)",
                                modifier = Modifier.weight(1f),
                                style = STYLE_15_500_FF828C96.copy(color = Color(0xFF00FF85))
                            )

                            Spacer(modifier = Modifier.width(5.dp))

                            PathImage(
                                data = R.drawable.ic_jiantou_you,
                                modifier = Modifier.size(24.dp)
                            )
                        }

                        Spacer(modifier = Modifier.height(8.dp))

                        // Arrival time and fee are fixed text, identical for both options; nothing
                        // here reads them from data.
                        Text(
                            "Arrival Time: 3 minutes",
                            style = STYLE_12_500_FFFFFFFF
                        )

                        Text(
                            "Fee 24.00 USDT",
                            style = STYLE_12_500_FFFFFFFF
                        )
                    }

                    Spacer(modifier = Modifier.height(8.dp))

                    // A separate timestamp for the second option, so it is debounced independently
                    // of the first.
                    var lastTronClickTime by remember { mutableStateOf(0L) }
                    Column(
                        Modifier.clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null  // removes ripple effect
                        ) {
                            val currentTime = System.currentTimeMillis()
                            if (currentTime - lastTronClickTime > VIEW_CLICK_INTERVAL_TIME) {  // 800ms cooldown
                                lastTronClickTime = currentTime
                                // Same strict greater-than check as the first option, sending this
                                // option's displayed label to onClick.
                                onClick("Tron (TRC20)")
                            }
                        }
                            .fillMaxWidth().clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFF494D59))
                            .border(
                                1.dp,
                                brush = Brush.horizontalGradient(
                                    listOf(Color(0xFF6FDB8C), Color(0xFF6FDB8C))
                                ),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                "Tron (TRC20)",
                                modifier = Modifier.weight(1f),
                                style = STYLE_15_500_FF828C96.copy(color = Color(0xFF00FF85))
                            )

                            Spacer(modifier = Modifier.width(5.dp))

                            PathImage(
                                data = R.drawable.ic_jiantou_you,
                                modifier = Modifier.size(24.dp)
                            )
                        }

                        Spacer(modifier = Modifier.height(8.dp))

                        Text(
                            "Arrival Time: 3 minutes",
                            style = STYLE_12_500_FFFFFFFF
                        )

                        Text(
                            "Fee 24.00 USDT",
                            style = STYLE_12_500_FFFFFFFF
                        )
                    }
                }

                // 50 dp of space below the options closes the card.
                Spacer(modifier = Modifier.height(50.dp))
            }
        }
    }
}

// Upgrade details dialog: shows the stats of a skin and their change against the
// skin before the upgrade, plus a confirm button, while the dialog is open.
@Composable
fun UpgradeDetailsDialog(
    showDialog: MutableState<Boolean>,
    beforeUpgradeSkinListBean: MutableState<SkinListBean?>,
    skinListBean: MutableState<SkinListBean?>
) {
    // Composed only while showDialog is true; outside taps, back press and the confirm button all
    // write false to it.
    if (showDialog.value) {
        Dialog(
            onDismissRequest = { showDialog.value = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // fillMaxSize with a weighted Spacer first pushes the header and body to the bottom of
            // the window, giving a bottom-anchored panel with only its top corners rounded.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.weight(1f))
                // The gradient has two equal stops, so it paints one solid colour behind the
                // title.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    Color(0xFF3B3F48),
                                    Color(0xFF3B3F48)
                                )
                            )
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.wallet_details_property),
                        style = STYLE_16_500,
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = Color(0xFF2D3037)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // maxValue starts at 0 each time the dialog opens, so in the first frame every
                    // percentage reads 0 until the effect below sets it.
                    val maxValue = remember {
                        mutableStateOf(0)
                    }
                    // Runs again whenever skinListBean.value changes to an unequal value, and
                    // stores the largest of the four stats; a null bean counts each stat as 0,
                    // which gives maxValue 0.
                    LaunchedEffect(key1 = skinListBean.value) {
                        var luck = skinListBean.value?.luck ?: 0
                        var endurance = skinListBean.value?.endurance ?: 0
                        var quality = skinListBean.value?.quality ?: 0
                        var efficiency = skinListBean.value?.efficiency ?: 0
                        // Each branch picks a stat that is at least as large as the other three;
                        // on a tie the first in luck, endurance, quality, efficiency order wins,
                        // which gives the same number anyway. Example: luck 30, endurance 45,
                        // quality 20, efficiency 45 gives 45 through the endurance branch.
                        maxValue.value = when {
                            luck >= endurance && luck >= quality && luck >= efficiency -> luck
                            endurance >= luck && endurance >= quality && endurance >= efficiency -> endurance
                            quality >= luck && quality >= endurance && quality >= efficiency -> quality
                            else -> efficiency
                        }
                    }
                    Spacer(modifier = Modifier.height(19.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Bottom
                    ) {
                        // addNum is the gain over the pre-upgrade skin, with a missing bean
                        // counted as 0: luck 30 now and 25 before gives 5. percentage scales the
                        // stat against the largest: 30 / 45 * 100 = 66.67, truncated by toInt to
                        // 66, while the largest stat shows 100. The check for maxValue 0 avoids
                        // dividing by zero when all stats are 0 or no bean is set.
                        DetailsPropertyItemUI(
                            modifier = Modifier.weight(1f),
                            addNum = (skinListBean.value?.luck
                                ?: 0) - (beforeUpgradeSkinListBean.value?.luck ?: 0),
                            percentage = if (maxValue.value == 0) 0 else ((skinListBean.value?.luck ?: 1) / maxValue.value.toDouble() * 100.0).toInt(),
                            bottomString = (skinListBean.value?.luck ?: 0).toString(),
                            title = stringResource(id = R.string.wallet_lucky)
                        )
                        // Same gain and percentage rules as luck, applied to endurance.
                        DetailsPropertyItemUI(
                            modifier = Modifier.weight(1f),
                            addNum = (skinListBean.value?.endurance
                                ?: 0) - (beforeUpgradeSkinListBean.value?.endurance ?: 0),
                            percentage = if (maxValue.value == 0) 0 else ((skinListBean.value?.endurance ?: 1) / maxValue.value.toDouble() * 100.0).toInt(),
                            bottomString = (skinListBean.value?.endurance ?: 0).toString(),
                            title = stringResource(id = R.string.wallet_endurance)
                        )
                        // Same gain and percentage rules as luck, applied to quality.
                        DetailsPropertyItemUI(
                            modifier = Modifier.weight(1f),
                            addNum = (skinListBean.value?.quality
                                ?: 0) - (beforeUpgradeSkinListBean.value?.quality ?: 0),
                            percentage = if (maxValue.value == 0) 0 else ((skinListBean.value?.quality ?: 1) / maxValue.value.toDouble() * 100.0).toInt(),
                            bottomString = (skinListBean.value?.quality ?: 0).toString(),
                            title = stringResource(id = R.string.wallet_quality)
                        )
                        // Same gain and percentage rules as luck, applied to efficiency.
                        DetailsPropertyItemUI(
                            modifier = Modifier.weight(1f),
                            addNum = (skinListBean.value?.efficiency
                                ?: 0) - (beforeUpgradeSkinListBean.value?.efficiency ?: 0),
                            percentage = if (maxValue.value == 0) 0 else ((skinListBean.value?.efficiency ?: 1) / maxValue.value.toDouble() * 100.0).toInt(),
                            bottomString = (skinListBean.value?.efficiency ?: 0).toString(),
                            title = stringResource(id = R.string.wallet_efficiency)
                        )
                    }
                    Spacer(modifier = Modifier.height(30.dp))
                    // Confirm only writes false to showDialog; no other callback runs when it is
                    // pressed.
                    BottomButton(
                        text = stringResource(id = R.string.wallet_confirm),
                        onClick = { showDialog.value = false }
                    )
                }
            }
        }
    }
}

/**
 * Dialog that shows the token amounts to be spent and the remaining balances.
 */
@Composable
fun ConsumptionDialog(
    showDialog: MutableState<Boolean>,
    loadImage: Int,
    hintString: String,
    title: String,
    rightString: String = stringResource(id = R.string.wallet_confirm),
    leftString: String = stringResource(id = R.string.wallet_cancel),
    totalAToken: MutableState<String> = mutableStateOf(""),
    balanceAToken: MutableState<String> = mutableStateOf(""),
    totalBToken: MutableState<String> = mutableStateOf(""),
    balanceBToken: MutableState<String> = mutableStateOf(""),
    rotate: Boolean = false,
    rightClick: () -> Unit = {}
) {
    // title is passed as BaseWalletDialog's second positional parameter. No leftClick is given, so
    // cancel closes the dialog through the default onDismissRequest, while confirm only runs
    // rightClick and leaves closing to the caller.
    BaseWalletDialog(
        showDialog,
        title,
        leftString = leftString,
        rightString = rightString,
        rightClick = rightClick
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            Box(
                modifier = Modifier.size(100.dp),
                contentAlignment = Alignment.Center
            ) {
                // The transition is created only inside this branch, so switching rotate off and
                // back on starts the spin again from 0 degrees.
                if (rotate) {
                    val infiniteTransition = rememberInfiniteTransition()
                    // Animates from 0 to 360 degrees in 2000 ms with linear easing and then
                    // restarts, so the image makes one turn every two seconds at constant speed;
                    // the jump from 360 back to 0 is not visible because both are the same
                    // orientation.
                    val angle by infiniteTransition.animateFloat(
                        initialValue = 0F,
                        targetValue = 360F,
                        animationSpec = infiniteRepeatable(
                            animation = tween(
                                2000,
                                easing = LinearEasing
                            ),
                            repeatMode = RepeatMode.Restart
                        )
                    )
                    // rotate is applied after size, so the 99 dp image turns about its own centre
                    // inside the 100 dp box.
                    PathImage(
                        data = loadImage,
                        modifier = Modifier
                            .size(99.dp)
                            .rotate(angle)
                    )
                } else {
                    PathImage(
                        data = loadImage,
                        modifier = Modifier
                            .size(99.dp)
                    )
                }
            }

            Spacer(modifier = Modifier.height(22.dp))
            // Unlike the hint in ShowUpdataSkinDialog, this Text has no width, padding or text
            // alignment set, so the column centres it as a block at its natural width.
            Text(text = hintString, style = STYLE_14_900)
            Spacer(modifier = Modifier.height(15.dp))

            // The spend and balance block appears when at least one total is non-empty; a token
            // whose total is empty gets neither a spend line nor a balance line.
            if (totalAToken.value.isNotEmpty() || totalBToken.value.isNotEmpty()) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(color = Color(0xFF626A77))
                )

                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 22.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A 10 dp rounded square marks the spend row; the balance row uses the
                        // same shape in a different colour.
                        Spacer(
                            modifier = Modifier
                                .size(10.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(color = Color(0xFF00FF85))
                        )

                        Spacer(modifier = Modifier.width(4.dp))

                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(text = stringResource(id = R.string.wallet_spend), style = STYLE_14_500_FF828C96)
                            Spacer(modifier = Modifier.width(15.dp))

                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                // Each amount string is turned into a BigDecimal by
                                // toBigDecimalKt, formatted by toFormatWallet, and followed by the
                                // token's AssetType showName.
                                if (totalAToken.value.isNotEmpty()) {
                                    // Spend and balance lines share the same decimal count,
                                    // Constant.Num.ConsumptionUpgradeKeepDecimals, so both columns
                                    // show the same precision.
                                    Text(
                                        text = "${totalAToken.value.toBigDecimalKt().toFormatWallet(Constant.Num.ConsumptionUpgradeKeepDecimals)} ${AssetType.AToken.showName}",
                                        style = STYLE_16_900
                                    )
                                }
                                // The B token line goes under the A token line, so this column
                                // holds one or two lines.
                                if (totalBToken.value.isNotEmpty()) {
                                    Text(
                                        text = "${totalBToken.value.toBigDecimalKt().toFormatWallet(Constant.Num.ConsumptionUpgradeKeepDecimals)} ${AssetType.BToken.showName}",
                                        style = STYLE_16_900
                                    )
                                }
                            }
                        }
                    }

                    // 6 dp of space separates the spend row from the balance row.
                    Spacer(modifier = Modifier.height(6.dp))

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 22.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(
                            modifier = Modifier
                                .size(10.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(color = Color(0xFFFF2149))
                        )

                        Spacer(modifier = Modifier.width(4.dp))

                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(text = stringResource(id = R.string.wallet_balance), style = STYLE_14_500_FF828C96)
                            Spacer(modifier = Modifier.width(15.dp))

                            // A balance is only shown for a token that is being spent
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                // The check reads totalAToken, not balanceAToken, so the A balance
                                // line follows whatever balanceAToken holds whenever the A total
                                // is non-empty.
                                if (totalAToken.value.isNotEmpty()) {
                                    Text(
                                        text = "${balanceAToken.value.toBigDecimalKt().toFormatWallet(Constant.Num.ConsumptionUpgradeKeepDecimals)} ${AssetType.AToken.showName}",
                                        style = STYLE_16_900
                                    )
                                }
                                if (totalBToken.value.isNotEmpty()) {
                                    Text(
                                        text = "${balanceBToken.value.toBigDecimalKt().toFormatWallet(Constant.Num.ConsumptionUpgradeKeepDecimals)} ${AssetType.BToken.showName}",
                                        style = STYLE_16_900
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // This divider is always drawn, whether or not the token block is shown, and separates
            // the content from the button row that BaseWalletDialog adds.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(color = Color(0xFF626A77))
            )
        }
    }
}

// Shows a hint dialog with an optional title above the hint text; confirming closes it.
@Composable
fun HintDialog(
    showDialog: MutableState<Boolean>,
    hintTitle: String, hintString: String
) {
    // Arguments are positional: the title is the app name string, leftString is empty so no cancel
    // button is drawn, rightString is the confirm label, and the lambda is rightClick. With no
    // left button, the confirm button's weight(1f) takes the whole row width.
    BaseWalletDialog(
        showDialog,
        stringResource(R.string.wallet_app_name),
        "",
        stringResource(R.string.wallet_confirm),
        {
            // Confirm closes this dialog itself, unlike the other wrappers here, whose confirm
            // leaves closing to the caller.
            showDialog.value = false
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 13.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(10.dp))
                // An empty hintTitle skips both the title text and its 20 dp gap, so the hint sits
                // right below the 10 dp top space.
                if (hintTitle.isNotEmpty()) {
                    Text(text = hintTitle, style = STYLE_15_900)
                    Spacer(Modifier.height(20.dp))
                }
                // Reuses the title's style and changes only the font weight to W400, so the hint
                // reads as body text under the title.
                Text(
                    text = hintString,
                    style = STYLE_15_900.copy(fontWeight = FontWeight.W400)
                )
            }
        }
    )
}
