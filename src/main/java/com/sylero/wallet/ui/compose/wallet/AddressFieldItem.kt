/*
 * Renders one lazy-list entry: an 8dp gap, then a bare text field bound to the shared address
 * state. The field is wrapped in an AddressDecorationBox built on that same state, so the frame's
 * hint and the field always read one value.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sylero.wallet.theme.STYLE_13_400
import com.sylero.wallet.theme.colorCursorBrush

internal class AddressFieldItem(
    private val inputAddress: MutableState<String>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Spacer(Modifier.height(8.dp))
        // The value is read from the state on every composition, so changes made to the state
        // elsewhere also appear in the field.
        BasicTextField(
            value = inputAddress.value,
            onValueChange = remember(inputAddress) {
                return@remember InputAddressSetter(inputAddress)
            },
            textStyle = STYLE_13_400.copy(fontWeight = FontWeight.W500),
            cursorBrush = SolidColor(colorCursorBrush),
            decorationBox = { AddressDecorationBox(inputAddress)(it) },
        )
    }
}
