/*
 * Renders one lazy-list row holding a numeric amount field whose text lives in a MutableState
 * owned by the caller. Each edit passes a filter before it is written to that state, and the field
 * always shows the state's value, so a rejected keystroke leaves the previous text on screen. The
 * decoration box places the editable text between a label and the asset type suffix inside a
 * rounded, bordered frame.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sylero.wallet.R
import com.sylero.wallet.theme.STYLE_13_400
import com.sylero.wallet.theme.colorCursorBrush

internal class NumberInputItem(
    private val inputNumber: MutableState<String>,
    private val assetType: String
) {
    @Composable
    operator fun invoke(p1: LazyItemScope) {
        Spacer(modifier = Modifier.height(8.dp))
        // Reading the state here subscribes this composable to it, so every accepted edit
        // recomposes the field with the new text.
        val valueNumber = inputNumber.value
        // The change handler is remembered per inputNumber, so the same lambda is reused across
        // recompositions. In the decoration box, the outer 20 dp padding sits outside the clip,
        // fill and border. The inner 16 dp padding comes after them, so it spaces the content
        // inside the rounded frame.
        BasicTextField(
            value = valueNumber,
            onValueChange = remember(inputNumber) {
                { text: String ->
                    // Accept only numeric input or an empty field
                    if (text.toDoubleOrNull() != null || text.isEmpty()) {
                        inputNumber.value = text
                    }
                }
            },
            textStyle = STYLE_13_400.copy(
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.End
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number
            ),
            decorationBox = { innerValueTextField ->
                Row(
                    modifier = Modifier
                        .sizeIn(minHeight = 46.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .clip(
                            shape = RoundedCornerShape(
                                10.dp
                            )
                        )
                        .background(Color(0xFF1A1C21))
                        .border(1.dp, Color(0xFF626A77), RoundedCornerShape(10.dp))
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.wallet_number),
                        style = STYLE_13_400.copy(
                            color = Color(0xFF97A1A9),
                            fontWeight = FontWeight.W500
                        )
                    )
                    // weight(1f) gives this box all the width left after the label, spacers and
                    // suffix, and CenterEnd keeps the right-aligned text against the suffix.
                    Box(
                        contentAlignment = Alignment.CenterEnd,
                        modifier = Modifier.weight(1f)
                    ) {
                        // The inner field has to be called here exactly once, or no editable text
                        // is drawn and none receives input.
                        innerValueTextField()
                    }
                    Spacer(Modifier.width(5.dp))
                    Text(
                        text = assetType,
                        style = STYLE_13_400.copy(
                            fontWeight = FontWeight.W500
                        )
                    )
                    Spacer(Modifier.width(5.dp))

                }
            },
            cursorBrush = SolidColor(colorCursorBrush),
        )
    }
}
