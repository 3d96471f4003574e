/*
 * Renders a lazy-list item for entering a numeric id, held in a MutableState supplied by the
 * caller. Typing and the paste icon both write that same state, and each recomposition reads it
 * back to show either the text or a placeholder. Pasting takes the clipboard's first item and
 * accepts it only if it is non-empty and made entirely of digits, with repeat taps throttled.
 */
package com.sylero.wallet.ui.compose.wallet

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.theme.STYLE_13_400
import com.sylero.wallet.theme.colorCursorBrush

/**
 * The state is owned by the caller, so every write here is seen by whoever created it.
 */
internal class WithdrawBoxItem(
    private val inputAddress: MutableState<String>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Spacer(Modifier.height(8.dp))
        // Every edit is written unfiltered; KeyboardType.Number only selects the on-screen
        // keyboard, so typed non-digits can still reach the state, unlike pasted text.
        BasicTextField(
            value = inputAddress.value,
            onValueChange = { inputAddress.value = it },
            textStyle = STYLE_13_400.copy(fontWeight = FontWeight.W500),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            cursorBrush = SolidColor(colorCursorBrush),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .sizeIn(minHeight = 46.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color(0xFF1A1C21))
                        .border(1.dp, Color(0xFF626A77), RoundedCornerShape(10.dp))
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The Row holds the placeholder, a spacer and the icon, while the real text is
                    // drawn by the Box below, stacked over the Row inside the bordered Box.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Shown only while the value is empty, so it disappears as soon as
                        // anything is typed or pasted.
                        if (inputAddress.value.isEmpty()) {
                            Text(
                                text = stringResource(R.string.wallet_please_enter_uid),
                                style = STYLE_13_400.copy(
                                    color = Color(0xFF97A1A9),
                                    fontWeight = FontWeight.W500
                                )
                            )
                        }

                        // A weight of 1 takes the leftover width, keeping the icon at the right
                        // end whether or not the placeholder is present.
                        Spacer(
                            modifier = Modifier.weight(1f)
                        )
                        // Read during composition because composition locals cannot be read inside
                        // the click lambda.
                        val context = LocalContext.current
                        // Clicks within 800 ms of the previous one are ignored
                        var lastClickTime by remember { mutableStateOf(0L) }
                        // The clickable has no indication, so taps give no ripple.
                        PathImage(
                            data = R.drawable.ic_frame_zantie,
                            modifier = Modifier
                                .clickable(
                                    interactionSource = MutableInteractionSource(),
                                    indication = null
                                ) {
                                    // Example, taking the 800 ms interval from the comment above:
                                    // the first tap always passes because lastClickTime starts at
                                    // 0; taps at 1000 and 1500 ms mean the second is ignored,
                                    // while a tap at 1800 ms is accepted.
                                    val currentTime = System.currentTimeMillis()
                                    if (currentTime - lastClickTime >= VIEW_CLICK_INTERVAL_TIME) {
                                        lastClickTime = currentTime
                                        try {
                                            // The safe cast yields null instead of throwing, and
                                            // each later ?. step stops quietly on null.
                                            val clipboardManager =
                                                context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                                            val clipData = clipboardManager?.primaryClip
                                            // A clip with no items makes getItemAt(0) throw, which
                                            // the catch below absorbs.
                                            val clip = clipData?.getItemAt(0)
                                            clip?.text?.toString()?.let {
                                                // "12345" replaces the whole field rather than
                                                // inserting at the cursor, while "12 345" or an
                                                // empty clip leaves the field unchanged.
                                                if (it.isNotEmpty() && it.all { c -> c.isDigit() }) {
                                                    inputAddress.value = it
                                                }
                                            }
                                        } catch (e: Exception) {
                                            // The clipboard may be empty or unavailable
                                        }
                                    }
                                }
                                .size(24.dp)
                        )

                    }

                    // The 80 dp end padding keeps typed text from running under the 24 dp icon on
                    // the right.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(end = 80.dp)
                    ) {
                        // Must be invoked exactly once in the decoration box for the field to be
                        // drawn and receive input.
                        innerTextField()
                    }
                }
            },
        )

    }

}
