/*
 * Builds a lazy-list item with an 8dp gap followed by a bare, right-aligned numeric text field
 * bound to inputNumber. Edits pass through InputNumberFilter instead of going straight into the
 * state, so that class decides what text is kept.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.sylero.wallet.theme.STYLE_13_400
import com.sylero.wallet.theme.colorCursorBrush

internal fun WithdrawNumberItem(inputNumber: MutableState<String>): @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(8.dp))
    BasicTextField(
        value = inputNumber.value,
        onValueChange = remember(inputNumber) {
            InputNumberFilter(inputNumber)
        },
        textStyle = STYLE_13_400.copy(fontWeight = FontWeight.W500, textAlign = TextAlign.End),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        cursorBrush = SolidColor(colorCursorBrush),
        decorationBox = { innerTextField -> innerTextField() }
    )
}
