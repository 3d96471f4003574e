/*
 * Renders a shop box card, a quantity picker and a buy button as the content of one lazy list
 * item. The picked count lives only in the caller's randomNum, so the caller sees every change.
 * The minus image, the plus image and the text field all write it, each clamped against the
 * current maxNum. The field's shown text is rebuilt from randomNum rather than kept apart from it,
 * so any value the clamps produce appears in the field at the next composition.
 */
package com.sylero.wallet.ui.compose.shop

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.theme.colorCursorBrush
import com.sylero.wallet.ui.compose.common.ButtonWallet

/**
 * Shop box card plus a quantity picker. maxNum is read as State, so the clamps below always use
 * the current cap, not the one from the first composition. The picked count is kept in randomNum;
 * the buy button is enabled through enable and calls onClick.
 */
internal class ShopBoxItemContent(
    private val maxNum: State<Int>,
    private val randomNum: MutableState<Int>,
    private val enable: MutableState<Boolean>,
    private val onClick: () -> Unit,
) {

    /**
     * Extension on LazyItemScope, so it can only be called from inside a lazy list item. It emits
     * the card Box, a 9 dp Spacer and the picker Column as siblings into that item.
     */
    @Composable
    fun LazyItemScope.Content() {
        // The modifier order matters. The outer horizontal padding insets the card, and clip comes
        // before background so the gradient follows the rounded corners. The bottom padding comes
        // last, so it insets the content rather than the border.
        Box(
            Modifier
                .padding(horizontal = 15.dp)
                .height(259.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            Color(0xFF3C404A),
                            Color(0xFF2A2D33)
                        )
                    )
                )
                .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp))
                .padding(bottom = 17.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Two weight(1f) children split the height evenly, leaving the top half empty and the
            // bottom image in the lower half. For example, 259 dp minus 17 dp of bottom padding
            // gives 242 dp, so each half is 121 dp.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(Modifier.weight(1f))
                PathImage(R.drawable.ic_box_ui_bottom, modifier = Modifier.weight(1f))
            }
            // Drawn after the Column inside the Box, so it sits above the background image and is
            // centered by the Box's contentAlignment.
            ShowAnimation()
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(Modifier.weight(1f))
            }
        }
        Spacer(Modifier.height(9.dp))
        // Second panel holding the picker row, an image row and the buy button, split by 1 dp
        // dividers. Clip and border use the same 16 dp shape, so the edges line up.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .clip(RoundedCornerShape(16.dp))
                .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 23.dp, vertical = 21.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Remembered, so the last accepted tap time survives recomposition. Starting at 0
                // means the first tap always passes the interval check.
                var lastTimeMillis by remember { mutableStateOf(0L) }
                PathImage(
                    R.drawable.ic_jian,
                    modifier = Modifier
                        .size(20.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            // ignore taps within 800 ms of the previous one
                            if (System.currentTimeMillis() - lastTimeMillis < VIEW_CLICK_INTERVAL_TIME) return@clickable
                            // Stamped only after the check passes, so taps that are ignored do not
                            // push the window further out.
                            lastTimeMillis = System.currentTimeMillis()
                            // The count never goes below 1 by tapping. From 1 it stays at 1, and a
                            // count of 0 set through the field also stays at 0.
                            if (randomNum.value > 1) randomNum.value--
                        },
                )
                Spacer(Modifier.width(25.dp))
                // weight(1f) gives the field all the width left over after the two 20 dp icons and
                // the two 25 dp spacers.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Keyed on randomNum.value, so a new TextFieldValue is built only when the
                    // count actually changes. If a keystroke clamps to the count that is already
                    // set, the same remembered value is passed back to the field.
                    val text = remember(randomNum.value) {
                        // Zero or below shows an empty field instead of "0", so the user can type
                        // straight into it.
                        if (randomNum.value <= 0) {
                            TextFieldValue("")
                        } else {
                            // A collapsed selection at the end of the text puts the cursor after
                            // the last digit. For a count of 12 the text is "12" and the cursor is
                            // at 2.
                            TextFieldValue(randomNum.value.toString(), selection = TextRange(randomNum.value.toString().length))
                        }
                    }
                    // The bordered field with the "max" image that sets the count to maxNum.
                    ShowShopUIBoxContent(randomNum, maxNum).invoke {
                    // The field never stores what was typed. It only writes randomNum, and the
                    // shown text comes back from the remembered value above, so every keystroke
                    // passes through the clamps below.
                    BasicTextField(
                        value = text,
                        onValueChange = { v ->
                            val number = v.text.toIntOrNull()
                            randomNum.value = if (maxNum.value < 0) {
                                // A negative cap forces 0 whatever was typed.
                                0
                            } else if (v.text.isEmpty() || number == null || number <= 0) {
                                // Empty or non-numeric text, or any number of 0 or below, gives 0.
                                // For example, "abc" parses to null and "-3" is at most 0, so both
                                // end as an empty field.
                                0
                            } else if (number > maxNum.value) {
                                // Too-large input is clamped to the cap. With maxNum 5, typing
                                // "12" sets the count to 5, and the field then shows "5".
                                maxNum.value
                            } else {
                                // Here the number is between 1 and maxNum. Parsing drops leading
                                // zeros, so "007" becomes 7.
                                v.text.toIntOrNull() ?: 0
                            }
                        },
                        textStyle = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                        ),
                        cursorBrush = SolidColor(colorCursorBrush),
                        decorationBox = @Composable { iTextField ->
                            Box(
                                modifier = Modifier,
                                contentAlignment = Alignment.Center
                            ) {
                                // The inner field is wrapped in a centering Box, which together
                                // with TextAlign.Center keeps the digits in the middle of the
                                // weighted area.
                                iTextField()
                            }
                        },
                    )
                    }
                }
                Spacer(Modifier.width(25.dp))
                // The plus image keeps its own timestamp, so minus and plus taps are throttled
                // separately.
                var lastTimeMillisJie by remember { mutableStateOf(0L) }
                PathImage(
                    R.drawable.ic_frame_jia,
                    modifier = Modifier
                        .size(20.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            // ignore taps within 800 ms of the previous one
                            if (System.currentTimeMillis() - lastTimeMillisJie < VIEW_CLICK_INTERVAL_TIME) return@clickable
                            lastTimeMillisJie = System.currentTimeMillis()
                            // The count only rises while it is below the current cap. With maxNum
                            // 3 a count of 3 stays at 3, and with a cap of 0 or less the plus
                            // image does nothing.
                            if (randomNum.value < maxNum.value) randomNum.value++
                        },
                )
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0xFF626A77))
            )
            // A fixed 71 dp row centers the image. FillWidth scales it to 180 dp wide and derives
            // its height from its aspect ratio.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(71.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                PathImage(
                    R.mipmap.typeit,
                    modifier = Modifier.width(180.dp),
                    contentScale = ContentScale.FillWidth
                )
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0xFF626A77))
            )
            // The button's enabled state comes from the caller's flag.
            ButtonWallet(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 13.dp, vertical = 15.dp)
                    .height(48.dp),
                canClick = enable,
                text = stringResource(R.string.wallet_buy_blind_box),
                onClick = onClick
            )
        }
    }

}
