/*
 * Renders an address text field in a lazy list item, bound both ways to a caller-owned
 * MutableState<String>. Typing writes each new value into that state, and the paste icon
 * overwrites it with the clipboard's first item. The placeholder row and the editable text sit in
 * one decoration Box, so they are drawn on top of each other. The placeholder shows only while the
 * state is empty.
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.theme.STYLE_13_400
import com.sylero.wallet.theme.colorCursorBrush
import kotlin.jvm.internal.Ref

/**
 * Address input field with a placeholder and a paste button.
 */
@Composable
internal fun LazyItemScope.AddressInputItem(inputAddress: MutableState<String>) {
    Spacer(modifier = Modifier.height(8.dp))
    // The change lambda is remembered per inputAddress, so the same callback is reused across
    // recompositions until a different state object is passed in.
    BasicTextField(inputAddress.value,
        onValueChange = remember(inputAddress) { { newValue: String -> inputAddress.value = newValue } },
        textStyle = STYLE_13_400.copy(fontWeight = FontWeight.W500),
        cursorBrush = SolidColor(colorCursorBrush), decorationBox = { innerTextField ->
            Box(Modifier
                .sizeIn(minHeight = 46.dp)
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color(0xFF1A1C21))
                .border(1.dp, Color(0xFF626A77), RoundedCornerShape(10.dp))
                .padding(horizontal = 16.dp), contentAlignment = Alignment.CenterStart) {
                Row(Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // Only a zero-length value shows the placeholder; a value of just spaces
                    // counts as content and hides it.
                    if (inputAddress.value.length == 0) {
                        Text(stringResource(R.string.wallet_please_enter_address),
                            style = STYLE_13_400.copy(color = Color(0xFF97A1A9), fontWeight = FontWeight.W500))
                    }
                    // The weighted spacer pushes the paste icon to the row's end, whether or not
                    // the placeholder is shown.
                    Spacer(Modifier.weight(1f))
                    val context = LocalContext.current;
                    // Time of the last accepted click, used to ignore clicks within 800 ms
                    val ref = remember { Ref.LongRef() }
                    PathImage(R.drawable.ic_frame_zantie,
                        modifier = Modifier.clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            // A LongRef starts at 0, so the first click always passes. For
                            // example, if a click was accepted at t=1000, a click at 1000 +
                            // VIEW_CLICK_INTERVAL_TIME - 1 is dropped.
                            if (ref.element + VIEW_CLICK_INTERVAL_TIME > System.currentTimeMillis()) {
                                return@clickable
                            }
                            // The time is stored before the clipboard is read, so a click with an
                            // empty clipboard still starts a new interval.
                            ref.element = System.currentTimeMillis()
                            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                            // A missing service, no clip, zero items or an item with no text all
                            // yield null and leave the field unchanged.
                            val text = clipboard?.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text
                            if (text != null) {
                                // The whole value is replaced with the pasted text rather than
                                // inserted at the cursor.
                                inputAddress.value = text.toString()
                            }
                        }.size(24.dp))
                }
                // The end padding keeps typed text from running under the paste icon, which is
                // drawn in the same space.
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 80.dp), contentAlignment = Alignment.TopStart) {
                    innerTextField()
                }
            }

        })
}
