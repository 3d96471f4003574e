/*
 * Renders a fixed twelve-slot grid of mnemonic words in Compose, where the caller owns the word
 * list and both composables read and write it in place. ShowMnemonic lays out four rows of three
 * MnemonicUI cells and gives each cell a fixed index. MnemonicUI reads contents[index] to choose
 * between a word tile, an editable field and an empty placeholder. A tap on a word tile passes a
 * per-cell time debounce and goes up to ShowMnemonic's caller, which may also blank that slot when
 * deletion is enabled. Typing in an editable tile trims the text and writes it back into the same
 * list slot.
 */
package com.sylero.wallet.ui.compose.account

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.theme.colorCursorBrush

/**
 * contents must hold at least twelve entries, because indices 0 through 11 are all read when the
 * grid is composed; a shorter list throws. A null entry draws an unnumbered cell with no
 * background, while any string, including the empty one, draws a numbered tile. canDelete and
 * canInput are independent, so with both on, a tapped tile is also cleared.
 */
@Composable
fun ShowMnemonic(
    contents: MutableList<String?>,
    canDelete: Boolean = false,
    canInput: Boolean = false,
    onClick: (String) -> Unit = {}
) {

    // Cell index i sits in row i / 3 and column i % 3, so index 7 lands in the third row, middle
    // column, and shows the label 8.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(Color(0xFF1a1c21))
            .padding(11.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        //第1行
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The three cells in a row have equal weight, so they split the row width evenly
            // whatever the word length.
            MnemonicUI(
                Modifier.weight(1f),
                0,
                contents,
                canInput,
                onClick = { content, i ->
                    onClick(content)
                    if (canDelete) {
                        // The caller's onClick runs first, so a callback that reads contents still
                        // finds the word at i. The slot then becomes an empty string rather than
                        // null, which keeps the numbered tile visible but blank instead of turning
                        // it into a placeholder.
                        contents[i] = ""
                    }

                })
            MnemonicUI(
                Modifier.weight(1f),
                1,
                contents,
                canInput,
                onClick = { content, i ->
                    onClick(content)
                    if (canDelete) {
                        contents[i] = ""
                    }
                })
            MnemonicUI(
                Modifier.weight(1f),
                2,
                contents,
                canInput,
                onClick = { content, i ->
                    onClick(content)
                    if (canDelete) {
                        contents[i] = ""
                    }
                })
        }
        //第2行
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each cell below uses the same notify-then-clear lambda as the first row, differing
            // only in its index.
            MnemonicUI(
                Modifier.weight(1f),
                3,
                contents,
                canInput,
                onClick = { content, i ->
                    onClick(content)
                    if (canDelete) {
                        contents[i] = ""
                    }
                })
            MnemonicUI(
                Modifier.weight(1f),
                4,
                contents,
                canInput,
                onClick = { content, i ->
                    onClick(content)
                    if (canDelete) {
                        contents[i] = ""
                    }
                })
            MnemonicUI(
                Modifier.weight(1f),
                5,
                contents,
                canInput,
                onClick = { content, i ->
                    onClick(content)
                    if (canDelete) {
                        contents[i] = ""
                    }
                })
        }

        //第3行
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            MnemonicUI(
                Modifier.weight(1f),
                6,
                contents,
                canInput,
                onClick = { content, i ->
                    onClick(content)
                    if (canDelete) {
                        contents[i] = ""
                    }
                })
            MnemonicUI(
                Modifier.weight(1f),
                7,
                contents,
                canInput,
                onClick = { content, i ->
                    onClick(content)
                    if (canDelete) {
                        contents[i] = ""
                    }
                })
            MnemonicUI(
                Modifier.weight(1f),
                8,
                contents,
                canInput,
                onClick = { content, i ->
                    onClick(content)
                    if (canDelete) {
                        contents[i] = ""
                    }
                })
        }
        //第4行
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            MnemonicUI(
                Modifier.weight(1f),
                9,
                contents,
                canInput,
                onClick = { content, i ->
                    onClick(content)
                    if (canDelete) {
                        contents[i] = ""
                    }
                })
            MnemonicUI(
                Modifier.weight(1f),
                10,
                contents,
                canInput,
                onClick = { content, i ->
                    onClick(content)
                    if (canDelete) {
                        contents[i] = ""
                    }
                })
            MnemonicUI(
                Modifier.weight(1f),
                11,
                contents,
                canInput,
                onClick = { content, i ->
                    onClick(content)
                    if (canDelete) {
                        contents[i] = ""
                    }
                })
        }
    }
}


/**
 * Draws one slot and reports taps to its caller as (word, index). It never clears the slot itself
 * and leaves that to onClick.
 */
@Composable
fun MnemonicUI(
    modifier: Modifier = Modifier,
    index: Int,
    contents: MutableList<String?>,
    canInput: Boolean = false,
    onClick: (String, Int) -> Unit
) {
    // The branch below is chosen from this read of the slot, so null and non-null entries get
    // different layouts.
    val content = contents[index]
    val textStyle = TextStyle(
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium
    )
    // The outer Box has a 50 dp minimum height in both branches, so filled and empty cells line up
    // within a row.
    Box(modifier.sizeIn(minHeight = 50.dp), contentAlignment = Alignment.TopStart) {
        if (content != null) {

            // debounce: clicks within 800 ms of the last one are ignored
            var lastClickTime by remember { mutableStateOf(0L) }
            // indication = null turns off the press ripple, so the tile gives no visual feedback
            // when tapped.
            Box(
                modifier = Modifier
                    .clickable(
                        indication = null,
                        interactionSource = MutableInteractionSource()) {
                        val currentTime = System.currentTimeMillis()
                        // A tap passes only when at least VIEW_CLICK_INTERVAL_TIME ms have passed
                        // since the last accepted tap, and lastClickTime starts at 0 so the first
                        // tap passes. With lastClickTime = 10_000, a tap at 10_000 +
                        // VIEW_CLICK_INTERVAL_TIME is accepted, while one a millisecond earlier is
                        // dropped.
                        if (currentTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                            // This reads contents[index] again at tap time rather than using the
                            // content captured at composition, so the caller receives edits made
                            // through the text field.
                            onClick(contents[index].toEmptyString(), index)
                            // Only accepted taps restart the interval; ignored taps do not extend
                            // it.
                            lastClickTime = currentTime
                        }
                    }
                    .fillMaxWidth()
                    .sizeIn(minHeight = 50.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFF3a3e48))
                    .padding(horizontal = 7.dp, vertical = 4.dp),
                contentAlignment = Alignment.TopEnd
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .sizeIn(minHeight = 50.dp)
                        .padding(8.dp), contentAlignment = Alignment.Center
                ) {
                    // Editing is offered only for non-null slots, so a null slot has no field even
                    // when canInput is true.
                    if (canInput) {
                        // The field keeps its own state, seeded from the content this cell first
                        // saw. The remember has no key, so later outside changes to
                        // contents[index] are not copied into the field.
                        val mNum = remember { mutableStateOf(content) }
                        // Each keystroke is trimmed before it is stored, so typing "word " stores
                        // "word". The trimmed value goes straight into the caller's list.
                        BasicTextField(
                            value = mNum.value,
                            onValueChange = {
                                mNum.value = it.trim()
                                contents[index] = mNum.value
                            },
                            textStyle = textStyle,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                            cursorBrush = SolidColor(colorCursorBrush)
                        )
                    } else {
                        Text(
                            text = content, style = textStyle
                        )
                    }
                }
                // The 1-based position label sits in the top-right corner through the enclosing
                // TopEnd alignment, above the centred word.
                Text(
                    text = (index + 1).toString(),
                    style = TextStyle(
                        color = Color(0xff828c96),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
        } else {
            var lastClickTime by remember { mutableStateOf(0L) }
            Box(
                modifier = Modifier
                    .clickable(
                        indication = null,
                        interactionSource = MutableInteractionSource()) {
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                            lastClickTime = currentTime
                        }
                    }
                    .fillMaxWidth()
                    .sizeIn(minHeight = 50.dp)
                    .padding(horizontal = 7.dp, vertical = 4.dp),
                contentAlignment = Alignment.TopEnd
            ) {
                // The empty inner box takes the same padded 50 dp space as a word tile but has no
                // background, number or text.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .sizeIn(minHeight = 50.dp)
                        .padding(8.dp), contentAlignment = Alignment.Center
                ) {
                }
            }
        }
    }
}
