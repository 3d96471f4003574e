/*
 * Shared Compose pieces for the wallet screens: a throttled gradient button, a balance pill, a
 * round toggle, progress bars, a skin tile, and several views driven by a MutableState<LoadState>.
 * The load-state views read the current LoadState on every composition and branch on it. The
 * non-dialog handlers write LoadState.Empty back after dealing with Err or Success, so later
 * recompositions land in the no-op branch and do not repeat the toast or callback. The two dialog
 * variants keep the state as it is and render it inside BaseWalletDialog, giving the buttons
 * labels only once the state is Err or Success. Most clickable pieces share one throttle: a
 * remembered last-click timestamp compared against VIEW_CLICK_INTERVAL_TIME, with the ripple
 * indication turned off.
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
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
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
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.sylero.wallet.Constant
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.AutoSizeText
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.kt.toFormatWallet
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_14_500
import com.sylero.wallet.theme.STYLE_14_900
import com.sylero.wallet.theme.STYLE_15_900
import com.sylero.wallet.theme.STYLE_16_900
import com.sylero.wallet.ui.compose.shop.getKeyboardSkinBorderColor
import com.sylero.wallet.viewmodel.getLocalViewMode

/**
 * Dispatches on the current LoadState during composition. Loading either runs the caller's loading
 * block or shows a built-in dialog. Err and Success run their handlers once, then reset the state
 * to Empty. Empty and Cancel render nothing.
 */
@Composable
fun LoadingState(
    loadState: MutableState<LoadState>,
    loading: (() -> Unit)? = null,
    err: ((LoadState.Err) -> Unit)? = null,
    success: (LoadState.Success) -> Unit = {}
) {
    // The state is read through .value, so writing to it below triggers a recomposition that
    // re-enters this when with the new value.
    when (loadState.value) {
        is LoadState.Loading -> {
            // The smart cast is not available on loadState.value because it is a mutable property,
            // so an explicit cast is used. The same applies in the Err and Success branches.
            val loadingState = loadState.value as LoadState.Loading
            if (loading != null) {
                loading.invoke()
            } else {
                // The remembered flag belongs to this branch only. When the state leaves Loading,
                // the branch leaves composition and the dialog goes with it, so the flag never has
                // to be reset by hand.
                val show = remember { mutableStateOf(true) }
                // The Loading value's show field is passed as the dialog's text, in place of
                // ShowLoading's default string.
                ShowLoading(show, loadingState.show)
            }
        }

        is LoadState.Err     -> {
            val errState = loadState.value as LoadState.Err
            if (err != null) {
                err.invoke(errState)
            } else {
                // With no err handler, the exception message is shown as a toast.
                ToastUtils.showToast(errState.err.message)
            }
            // Resetting to Empty makes the next recomposition fall into the no-op branch, so the
            // toast or handler is not repeated.
            loadState.value = LoadState.Empty
        }

        is LoadState.Success -> {
            // The success handler receives the Success value before the reset below discards it.
            success.invoke(loadState.value as LoadState.Success)
            loadState.value = LoadState.Empty
        }

        is LoadState.Empty, LoadState.Cancel -> {}
    }

}

// The ButtonWallet composable: a clickable button that throttles rapid taps and shows its
// label either auto-sized or plain.
@Composable
fun ButtonWallet(
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .height(50.dp)
        .padding(horizontal = 15.dp),
    canClick: MutableState<Boolean> = remember { mutableStateOf(true) },
    fontSize: TextUnit = 16.sp,
    text: String,
    shape: Shape = RoundedCornerShape(8.dp),
    isAutoSizeText: Boolean = false,
    onClick: () -> Unit
) {
    // Taps closer together than 800 ms are ignored
    // Starts at 0, so the first tap always passes: any current epoch time minus 800 is still at
    // least 0.
    var lastClickTime by remember { mutableStateOf(0L) }
    // clickable comes before clip, so the tap area is the full modifier bounds, not just the
    // rounded shape. Each recomposition creates a new MutableInteractionSource, which is harmless
    // here because no indication is drawn.
    Box(
        modifier = modifier
            .clickable(indication = null,
                interactionSource = MutableInteractionSource(),
                onClick = {
                    val now = System.currentTimeMillis()
                    if (now - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                        // While canClick is false, a tap still passes the throttle and updates
                        // lastClickTime below, so a tap on a disabled button also starts a new
                        // cooldown.
                        if (canClick.value) {
                            onClick()
                        }
                        lastClickTime = now
                    }
                })
            .clip(shape)
            .background(
                brush = if (canClick.value) {
                    // Enabled buttons get a two-stop horizontal gradient, and the text is white.
                    Brush.horizontalGradient(
                        listOf(
                            Color(0xFF71DC8C),
                            Color(0xFF36B07D)
                        )
                    )
                } else {
                    // When disabled, the gradient's two stops are the same color, so it draws as a
                    // flat fill. The text switches to the muted color below.
                    Brush.horizontalGradient(
                        listOf(
                            Color(0XFF484B54),
                            Color(0XFF484B54)
                        )
                    )
                },
            )
            .padding(horizontal = 7.dp),
        contentAlignment = Alignment.Center
    ) {
        // Only the size and bold weight are set here. The color is passed to each text composable
        // separately, so it can follow canClick.
        val style = TextStyle(
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
        )
        // AutoSizeText is limited to one line and is given fontSize as well as the style. Plain
        // Text wraps freely at the fixed size.
        if (isAutoSizeText) {
            AutoSizeText(
                text = text,
                style = style,
                fontSize = fontSize,
                textAlign = TextAlign.Center,
                maxLines = 1,
                color = if (canClick.value) {
                    Color.White
                } else {
                    Color(0XFFABB4C5)
                }
            )
        } else {
            Text(
                text = text,
                style = style,
                color = if (canClick.value) {
                    Color.White
                } else {
                    Color(0XFFABB4C5)
                },
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Wraps ButtonWallet in an outer Box that carries the bottom-bar spacing: 20dp top, 44dp bottom,
 * 48dp height. The inner button fills that box.
 */
@Composable
fun BottomButton(
    modifier: Modifier = Modifier
        .padding(top = 20.dp, bottom = 44.dp)
        .fillMaxWidth()
        .height(48.dp),
    canClick: MutableState<Boolean> = remember { mutableStateOf(true) },
    text: String,
    onClick: () -> Unit
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Passing an explicit modifier replaces ButtonWallet's default fillMaxWidth/50dp/padding
        // chain. Only the 15dp side padding is kept, and the height now comes from the outer Box.
        ButtonWallet(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 15.dp),
            canClick = canClick,
            text = text,
            onClick = { onClick() }
        )
    }
}

// Shows the rarity text ("-" when missing) in the rarity's border color.
@Composable
fun ShowRarity(
    rarity: String?,
    fontSize: TextUnit = 20.sp,
    fontWeight: FontWeight = FontWeight.Black,
    style: TextStyle = LocalTextStyle.current
) {
    // The color lookup receives the raw rarity, including null, while the text falls back to "-".
    Text(
        rarity.toEmptyString("-"),
        color = getKeyboardSkinBorderColor(rarity),
        fontSize = fontSize,
        fontWeight = fontWeight,
        style = style
    )
}

/**
 * A rounded pill showing the BNB amount from the shared view model between a chain logo and a bill
 * icon. Taps are throttled the same way as ButtonWallet, but with no enabled flag.
 */
@Composable
fun Balance(
    onClick : () -> Unit
) {
    val vm = getLocalViewMode()
    var lastClickTime by remember {
        mutableStateOf(0L)
    }

    // The row is sized to its minimum intrinsic content width but never narrower than 108dp. The
    // weighted Box inside absorbs any extra width, which keeps the amount centered between the two
    // icons.
    Row(
        modifier = Modifier
            // Ignores clicks that come within 800 ms of the last accepted one
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = {
                    val currentTime = System.currentTimeMillis()
                    if ((currentTime - VIEW_CLICK_INTERVAL_TIME) >= lastClickTime) {
                        // Unlike ButtonWallet, the timestamp is only updated when onClick actually
                        // runs.
                        onClick()
                        lastClickTime = currentTime
                    }
                }
            )
            .width(IntrinsicSize.Min)
            .sizeIn(minWidth = 108.dp)
            .height(32.dp)
            .clip(shape = RoundedCornerShape(32.dp))
            .border(1.dp, Color(0xFF626A77), RoundedCornerShape(32.dp))
            .padding(start = 6.dp, end = 11.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        PathImage(R.mipmap.logo_des_bsc, modifier = Modifier.size(20.dp))
        Spacer(modifier = Modifier.width(5.dp))
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            // The map is keyed by AssetType.BNB.assetType. If there is no entry, a null amount is
            // passed to toBigDecimalKt, so the displayed value then depends on that conversion.
            val dataBean = vm.assetTypeMap[AssetType.BNB.assetType]
            // The amount is converted to BigDecimal and formatted with the
            // Constant.Num.BNBTopRight setting before display.
            Text(
                text = dataBean?.amount.toBigDecimalKt()
                    .toFormatWallet(Constant.Num.BNBTopRight),
                style = TextStyle(
                    color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold
                )
            )
        }

        Spacer(modifier = Modifier.width(5.dp))
        PathImage(R.mipmap.wallet_zhangdan, modifier = Modifier.size(18.dp))
    }
}

/**
 * A 24dp round toggle. The selected state draws a filled inner dot, the unselected state draws an
 * empty ring. Each tap reports the opposite of choose, and the caller is expected to feed that
 * back in as the new choose.
 */
@Composable
fun ChooseButton(choose:Boolean, okClick:(Boolean) -> Unit){
    if (choose){
        // Each branch remembers its own lastClickTime. Because the if/else branches are separate
        // composition groups, switching branches starts a fresh timer at 0.
        var lastClickTime by remember {
            mutableStateOf(0L)
        }
        // The modifiers draw the dark disc and its border first. padding(3.dp) then insets the
        // second clip and background, which paints the dot inside the ring.
        Box(modifier = Modifier
            .clickable(MutableInteractionSource(), null) {
                // ignore clicks within 800 ms of the previous one
                val timeNow = System.currentTimeMillis()
                if (timeNow - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                    // A selected toggle reports false when tapped.
                    okClick.invoke(false)
                    lastClickTime = timeNow
                }
            }
            .size(24.dp)
            .clip(RoundedCornerShape(50.dp))
            .background(Color(0xFF1A1C21))
            .border(
                width = 1.dp,
                color = Color(0xFF626A77),
                RoundedCornerShape(50.dp)
            )
            .padding(3.dp)
            .clip(RoundedCornerShape(50.dp))
            .background(Color(0xFF00FF85)),
        )
    }else{
        // This timer is independent of the one in the selected branch.
        var lastClickTime by remember {
            mutableStateOf(0L)
        }
        Box(modifier = Modifier
            .clickable(MutableInteractionSource(), null) {
                // ignore clicks within 800 ms of the previous one
                val timeNow = System.currentTimeMillis()
                if (timeNow - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                    // An unselected toggle reports true when tapped.
                    okClick.invoke(true)
                    lastClickTime = timeNow
                }
            }
            .size(24.dp)
            .clip(RoundedCornerShape(50.dp))
            .background(Color(0xFF1A1C21))
            .border(
                width = 1.dp,
                color = Color(0xFF626A77),
                RoundedCornerShape(50.dp)
            ),
        )
    }
}

/**
 * A rounded horizontal bar whose left part is filled in proportion to percentage, with optional
 * content drawn centered on top.
 */
@Composable
fun HorizontalProgress(percentage: Int, modifier: Modifier = Modifier.height(12.dp), content : @Composable () -> Unit = {}) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(60.dp))
                .border(
                    width = 1.dp,
                    color = Color(0xFF626A77),
                    RoundedCornerShape(60.dp)
                )
                .padding(2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The fill weight is percentage/100. For example, 35 gives a weight of 0.35 for the
            // fill and 0.65 for the empty box, so the fill takes 35% of the inner width.
            val f = percentage / 100f
            // At 0 or below, no fill box is composed. The empty box then takes the whole row,
            // since weights must be positive.
            if (percentage>0) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(if (f > 1) {
                            1f
                        } else {
                            f
                        })
                        .clip(RoundedCornerShape(60.dp))
                        .background(
                            brush = Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF71DC8C),
                                    Color(0xFF36B07D)
                                )
                            )
                        )
                )
            }

            // At 100 or more, the empty box is left out, because its weight would be zero or
            // negative. Below 0, its weight exceeds 1, but as the only weighted child it still
            // fills the row.
            if (percentage<100) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f - (percentage / 100f))
                )
            }


        }
        // content comes after the Row in the Box, so it is drawn over the bar, centered by the
        // Box's contentAlignment.
        content()
    }
}

// Vertical progress bar filled from the bottom; when addNum is positive, a second bar
// showing percentage + addNum is drawn behind the main one.
@Composable
fun VerticalProgress(percentage: Int,
                     addNum: Int = 0, modifier: Modifier = Modifier.height(12.dp)
){
    // The same bordered, padded background modifier is used by both the secondary column and the
    // main column, so they line up exactly.
    var progressBgMod = Modifier
        .fillMaxSize()
        .clip(RoundedCornerShape(60.dp))
        .border(
            width = 1.dp,
            color = Color(0xFF626A77),
            shape = RoundedCornerShape(60.dp)
        )
        .padding(2.dp)

    // Children of a Box stack in order. The secondary bar is composed first and lies underneath,
    // and the main column is drawn over it.
    Box(modifier = modifier){
        if(addNum > 0) {
            // For example, percentage 40 and addNum 20 give 60. The secondary column fills its
            // bottom 60%, and the main column then fills its bottom 40%, leaving a 20% band of the
            // secondary color visible above the main fill.
            val addPercentage = percentage + addNum
            // If the combined value exceeds 100, the whole secondary bar is skipped instead of
            // being clamped.
            if (addPercentage <= 100) {
                Column(
                    modifier = progressBgMod,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // The empty top box takes 1 - addPercentage/100 of the height. Being first in
                    // the Column, it pushes the filled part to the bottom.
                    if (addPercentage < 100)
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f - (addPercentage / 100f))
                        )
                    Box(modifier = Modifier) {}
                    // The filled box's weight is addPercentage/100, so the two weights add up to 1
                    // when both are present.
                    if (addPercentage > 0)
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(addPercentage / 100f)
                                .clip(RoundedCornerShape(60.dp))
                                .background(
                                    brush = Brush.horizontalGradient(
                                        listOf(
                                            Color(0xFFC0FF0D),
                                            Color(0xFFC0FF0D)
                                        )
                                    )
                                )
                        )

                }
            }
        }


        // The main column is always drawn. Its empty top box has no background, so the secondary
        // bar shows through above the main fill.
        Column(
            modifier = progressBgMod,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // At 100 or more, the top box is omitted, because its weight would not be positive.
            if(percentage < 100)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f - (percentage / 100f))
                )
            Box(modifier = Modifier) {}
            // At 0 or below, no fill is drawn, and the empty box takes the full height.
            if(percentage > 0)
             Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight((percentage / 100f))
                    .clip(RoundedCornerShape(60.dp))
                    .background(
                        brush =
                        Brush.horizontalGradient(
                            listOf(
                                Color(0xFF71DC8C),
                                Color(0xFF36B07D)
                            )
                        )
                    )
            )

        }
    }
}

/**
 * A shop dialog that shows a spinner, an error, or a success message, depending on
 * inTheShelfState, inside BaseWalletDialog. While loading, it can also show a fee and price row in
 * BNB.
 */
@Composable
fun ShowLoadingShop(
    show: MutableState<Boolean>,
    title: String,
    loadingHintString: String,
    errorHintString: String,
    successfulHintString: String,
    successfulContentString: AnnotatedString? = null,
    inTheShelfState: MutableState<LoadState>,
    bottomLeftString: String,
    bottomLeftHint: String = stringResource(R.string.wallet_handling_fee),
    bottomRightString: String,
    bottomRightHint: String = stringResource(R.string.wallet_consignment_price),
    rightStringDef: String = LocalApplication.current.getString(R.string.wallet_confirm),
    onDismissRequest: () -> Unit = {
        show.value = false
    },
    rightClick: (Boolean) -> Unit = { _ -> },
) {
    // Dialog buttons only get a label once loading has finished
    val rightString by remember {
        // The remember has no keys, so rightStringDef is captured on first composition. The
        // derived state only re-evaluates when inTheShelfState.value changes.
        derivedStateOf {
            if (inTheShelfState.value is LoadState.Err || inTheShelfState.value is LoadState.Success) {
                rightStringDef
            } else {
                ""
            }
        }
    }
    // Same rule as rightString: the cancel label appears only once loading ends in Err or Success,
    // and stays empty otherwise.
    val leftString by remember {
        derivedStateOf {
            if (inTheShelfState.value is LoadState.Err || inTheShelfState.value is LoadState.Success) {
                LocalApplication.current.getString(R.string.wallet_cancel)
            } else {
                ""
            }
        }
    }
    // The visibility of the dialog is controlled by show. The default onDismissRequest just sets
    // it to false and leaves inTheShelfState untouched.
    BaseWalletDialog(
        show,
        title = title,
        leftString = leftString,
        rightString = rightString,
        rightClick = remember(rightClick, inTheShelfState) {
            {
                // The callback is rebuilt only when rightClick or the state holder changes. It
                // reads the current value at click time, passing true only for Success.
                rightClick(inTheShelfState.value is LoadState.Success)
            }
        },
        onDismissRequest = onDismissRequest,
    ) {
        // Empty and Cancel fall into the else branch, leaving only the divider below as the dialog
        // body.
        when (inTheShelfState.value) {
            is LoadState.Err -> {
                Column(
                    Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(Modifier.height(16.dp))
                    PathImage(
                        data =R.drawable.ic_error,
                        modifier = Modifier
                            .size(99.dp)
                    )
                    Spacer(Modifier.height(22.dp))
                    Text(
                        text = errorHintString,
                        style = STYLE_16_900.copy(
                            color = Color(0xFFFF2149)
                        )
                    )
                    Spacer(Modifier.height(10.dp))
                    // The error's message is shown beneath the hint, using toEmptyString on the
                    // message.
                    Text(
                        text = (inTheShelfState.value as LoadState.Err).err.message.toEmptyString(),
                        style = STYLE_15_900
                    )
                    Spacer(Modifier.height(16.dp))
                }
            }

            is LoadState.Loading -> {
                Column(
                    Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val loadInfinite = rememberInfiniteTransition()
                    // The angle runs from 0 to 360 over 2000 ms with linear easing and restarts,
                    // so the icon makes one full turn every two seconds.
                    val angle by loadInfinite.animateFloat(
                        initialValue = 0f,
                        targetValue = 360f,
                        animationSpec = infiniteRepeatable(
                            animation = tween(
                                2000,
                                easing = LinearEasing
                            ),
                            repeatMode = RepeatMode.Restart
                        )
                    )
                    Spacer(Modifier.height(16.dp))
                    // The rotation is applied after size, so the 99dp icon spins about its own
                    // center.
                    PathImage(
                        data =R.drawable.ic_load_ing,
                        modifier = Modifier
                            .size(99.dp)
                            .rotate(angle)
                    )
                    Spacer(Modifier.height(22.dp))
                    Text(
                        text = loadingHintString,
                        style = STYLE_15_900
                    )
                    Spacer(Modifier.height(16.dp))
                    // The fee and price row appears only when both strings are non-empty. It is
                    // only shown in the Loading branch.
                    if (bottomLeftString.isNotEmpty() && bottomRightString.isNotEmpty()) {
                        Spacer(
                            Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(Color(0xFF626A77))
                        )
                        Row(
                            Modifier
                                .height(76.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(
                                Modifier
                                    .weight(1f),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Text(
                                    text = bottomLeftHint,
                                    style = STYLE_14_500.copy(color = Color(0xFF8B93A0))
                                )
                                Spacer(Modifier.height(6.dp))
                                // The raw string goes through toBigDecimalKt and toPlainString, so
                                // it is shown without exponent notation, followed by the BNB
                                // display name.
                                Text(
                                    text = "${bottomLeftString.toBigDecimalKt().toPlainString()}   ${AssetType.BNB.showName}",
                                    style = STYLE_14_900,
                                )
                            }
                            Spacer(
                                Modifier
                                    .fillMaxHeight()
                                    .width(1.dp)
                                    .background(Color(0xFF626A77))
                            )
                            Column(
                                Modifier.weight(1f),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Text(
                                    text = bottomRightHint,
                                    style = STYLE_14_500.copy(color = Color(0xFF8B93A0))
                                )
                                Spacer(Modifier.height(6.dp))
                                Text(
                                    text = "${bottomRightString.toBigDecimalKt().toPlainString()}   ${AssetType.BNB.showName}",
                                    style = STYLE_14_900,
                                )
                            }
                        }
                    }
                }
            }

            is LoadState.Success -> {
                Column(
                    Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(Modifier.height(16.dp))
                    PathImage(
                        data =R.drawable.ic_successful,
                        modifier = Modifier
                            .size(99.dp)
                    )
                    Spacer(Modifier.height(22.dp))
                    Text(
                        text = successfulHintString,
                        style = STYLE_16_900.copy(
                            color = Color(0xFF00FF85)
                        )
                    )
                    // The extra success text is shown only when it is non-null and has non-empty
                    // text. It is centered with 13dp side padding.
                    if (successfulContentString != null) {
                        if (successfulContentString.text.isNotEmpty()) {
                            Spacer(Modifier.height(10.dp))
                            Text(
                                text = successfulContentString,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 13.dp),
                                style = STYLE_15_900,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                    Spacer(Modifier.height(16.dp))
                }
            }

            else -> {}
        }
        // This divider is drawn after every branch, including the empty else case.
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0xFF626A77))
        )
    }
}

// Reacts to the load state; once an error or a success has been handled the
// state is reset to Empty.
@Composable
fun ShowErrMsgState(
    loadState: MutableState<LoadState>,
    loading: (() -> Unit)? = null,
    err: ((LoadState.Err) -> Unit)? = null,
    success: (LoadState.Success) -> Unit
) {
    // Unlike LoadingState, the Loading branch shows nothing by default, and success is required
    // rather than defaulted.
    when (loadState.value) {
        is LoadState.Empty, LoadState.Cancel -> {}
        is LoadState.Loading -> {
            // With no loading block, nothing is rendered while loading.
            loading?.invoke()
        }
        is LoadState.Err -> {
            val err1 = loadState.value as LoadState.Err
            if (err != null) {
                err.invoke(err1)
            } else {
                // Same fallback as LoadingState: the exception message goes to a toast when no err
                // handler is given.
                ToastUtils.showToast(err1.err.message)
            }
            loadState.value = LoadState.Empty
        }
        is LoadState.Success -> {
            val success1 = loadState.value as LoadState.Success
            success.invoke(success1)
            loadState.value = LoadState.Empty
        }
    }

}



/**
 * A fixed 160dp translucent square with a spinner and a text line, shown only while show is true.
 */
@Composable
fun ShowLoading(
    show: MutableState<Boolean>,
    loading: String = "Loading..."
) {
    if (show.value) {
        // Back press and outside taps are disabled, so the dialog closes only when show is set to
        // false elsewhere, or when its caller leaves composition. usePlatformDefaultWidth = false
        // keeps the platform from imposing its width, so the 160dp box keeps its size.
        Dialog(onDismissRequest = { show.value = false }, properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )) {
            Column(
                Modifier
                    .width(160.dp)
                    .height(160.dp)
                    .background(Color(0x66CCCCCC)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only the width is given. The indicator's height comes from its own default
                // sizing.
                CircularProgressIndicator(color = Color.White, modifier = Modifier.width(36.dp))
                Spacer(modifier = Modifier.height(6.dp))
                Text(text = loading, color = Color.White, fontSize = 13.sp)
            }
        }
    }
}

/**
 * A 158dp tile that layers a skin image over a frame background, with an optional label below. The
 * whole column is one throttled click target.
 */
@Composable
fun SkinUi(      //主界面  皮肤编辑按钮
    modifier: Modifier = Modifier,
    showSkinUrl : String  ="",
    showString:String = "",
    onClick: () -> Unit = {},
) {
    // Ignores clicks that come within 800 ms of the last accepted one
    var lastClickTime by remember { mutableStateOf(0L) }

    // The caller's modifier is extended with clickable, so any size or padding it sets also
    // defines the tap area.
    Column(horizontalAlignment = Alignment.CenterHorizontally,
        modifier =
        modifier.clickable(
            MutableInteractionSource(),
            indication = null,
            onClick = {
                val clickTime = System.currentTimeMillis()
                if (clickTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                    onClick()
                    lastClickTime = clickTime
                }
            }
        )

    ) {
        // Both images share this Box with center alignment. The frame is drawn first, and the skin
        // image on top.
        Box(
            modifier = Modifier
                .height(158.dp),
            contentAlignment = Alignment.Center
        ) {
            PathImage(
                data = R.drawable.ic_main_skin_back,
                modifier = androidx.compose.ui.Modifier.fillMaxHeight(),
            )
            // The inner box is pulled up by 4dp and inset 30dp vertically, so the skin image sits
            // inside the frame rather than filling it.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .offset(y = (-4).dp)
                    .padding(vertical = 30.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // An empty URL shows the add-skin placeholder resource directly.
                if (showSkinUrl.isEmpty()){
                    PathImage(
                        data = R.mipmap.main_skin_add,
                        modifier = androidx.compose.ui.Modifier.fillMaxHeight(),
                    )
                }else{
                    // For a URL, the same placeholder resource is passed as drawableResId.
                    PathImage(
                        data = showSkinUrl,
                        drawableResId = R.mipmap.main_skin_add,
                        modifier = androidx.compose.ui.Modifier.fillMaxHeight(),
                    )
                }
            }
        }
        // The label is composed only for a non-empty string.
        if (showString.isNotEmpty())
            // offset moves the label up 24dp to overlap the tile's bottom edge. offset does not
            // change layout size, so the column still reserves the label's full 28dp height.
            Box(
                modifier = Modifier
                    .offset(y = (-24).dp)
                    .height(28.dp)
                    .border(
                        width =  1.dp,
                        color = Color(0xff4CFFCE),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .background(Color(0xff626A77))
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = showString,
                    modifier = Modifier,
                    style = TextStyle(color = Color.White, fontSize = 16.sp,fontWeight = FontWeight.W500)
                )
            }
       }
    }

// Loading-state dialog: shows a spinner, error or success message and bottom texts depending on the load state.

@Composable
fun LoadingStateDetails(  //加载状态数据体
    loadState: MutableState<LoadState>,
    title: String,
    loadingHintString: String,
    errorHintString: String,
    successfulHintString: String,
    successfulHintStringAdd: String = "",
    bottomLeftString: String = stringResource(id = R.string.wallet_cancel),
    bottomRightString: String = stringResource(id = R.string.wallet_confirm),
    onDismissRequest: () -> Unit = {
        loadState.value = LoadState.Empty
    },
    rightClick: (Boolean) -> Unit = {

    },
) {
    // The dialog's visibility is derived from loadState rather than passed in. It starts hidden
    // and is updated by the effect below.
    val show = remember {
        mutableStateOf(false)
    }
    // Keyed on the state value, so it re-runs on every change. Any value other than Empty,
    // including Cancel, opens the dialog, and Empty closes it. Since effects run after
    // composition, the dialog appears one frame after the state changes.
    LaunchedEffect(loadState.value) {
        show.value = loadState.value != LoadState.Empty
    }


    // Both remembers have no keys, so bottomRightString and bottomLeftString are captured on first
    // composition. The labels only turn non-empty for Err or Success.
    val rightString by remember { derivedStateOf { if (loadState.value is LoadState.Err || loadState.value is LoadState.Success) bottomRightString else ""  } }
    val leftString by remember { derivedStateOf { if (loadState.value is LoadState.Err || loadState.value is LoadState.Success) bottomLeftString else ""  } }
    // The default onDismissRequest sets the state to Empty, which the effect above turns into show
    // = false. rightClick receives true only when the current state is Success.
    BaseWalletDialog(show = show,
        title = title,
        leftString = leftString,
        rightString = rightString,
        rightClick = {
            rightClick.invoke(loadState.value is LoadState.Success)
        },
        onDismissRequest = onDismissRequest
    ){
        // As in ShowLoadingShop, Empty and Cancel render only the trailing divider. Cancel still
        // keeps the dialog open, because it is not Empty.
        when (loadState.value) {
            is LoadState.Loading -> {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Creates an `InfiniteTransition` instance for managing child animations.
                    val infiniteTransition = rememberInfiniteTransition()
                    // Creates a child animation of float type as a part of the [InfiniteTransition].
                    // 创建“转换”的 float 类型子动画。

                    // Creates a child animation of float type as a part of the [InfiniteTransition].
                    val angle by infiniteTransition.animateFloat(
                        initialValue = 0F,
                        targetValue = 360F,
                        // Infinitely repeats a 2000-millisecond linear tween, restarting from the beginning each time.
                        animationSpec = infiniteRepeatable(
                            animation = tween(2000, easing = LinearEasing),
                            repeatMode = RepeatMode.Restart
                        )
                    )
                    Spacer(modifier = Modifier.height( 16.dp))
                    // The spinner icon is rotated by the animated angle, one full turn every 2000
                    // ms.
                    com.sylero.wallet.core.compose.PathImage(
                        data = R.drawable.ic_load_ing,
                        modifier = Modifier
                            .size(99.dp)
                            .rotate(angle)
                    )
                    Spacer(modifier = Modifier.height(22.dp))
                    Text(text = loadingHintString, style = STYLE_15_900)
                    Spacer(modifier = Modifier.height( 16.dp))
                }
            }
            is LoadState.Err -> {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height( 16.dp))
                    com.sylero.wallet.core.compose.PathImage(
                        data = R.drawable.ic_error,
                        modifier = Modifier.size(99.dp)
                    )

                    Spacer(modifier = Modifier.height(22.dp))
                    Text(text = errorHintString, style = STYLE_16_900.copy(color = Color(0xFFFF2149)))
                    Spacer(modifier = Modifier.height(10.dp))
                    // The error message is shown through toEmptyString under the red hint.
                    Text(text = (loadState.value as LoadState.Err).err.message.toEmptyString(), style = STYLE_15_900)
                    Spacer(modifier = Modifier.height( 16.dp))
                }
            }
            is LoadState.Success -> {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(16.dp))
                    com.sylero.wallet.core.compose.PathImage(
                        data = R.drawable.ic_successful,
                        modifier = Modifier.size(99.dp)
                    )
                    Spacer(modifier = Modifier.height(22.dp))
                    Text(
                        text = successfulHintString,
                        style = STYLE_16_900.copy(color = Color(0xFF00FF85))
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // The extra success line and its spacer appear only for a non-empty string.
                    if(successfulHintStringAdd.isNotEmpty()) {
                        Text(
                            text = successfulHintStringAdd,
                            style = STYLE_15_900
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
            else -> {}
        }
        // This divider closes the body for every state before the dialog's own buttons.
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(Color(0xFF626A77)))
    }
}
