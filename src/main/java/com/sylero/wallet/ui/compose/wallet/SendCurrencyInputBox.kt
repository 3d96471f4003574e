package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.utils.pasteString
import com.sylero.wallet.theme.STYLE_13_400

/**
 * Draws a rounded input frame whose paste icon writes into inputAddress, and stacks the caller's
 * content over that frame in the same Box.
 */
@Composable
fun SendCurrencyInputBox(
    inputAddress: MutableState<String>,
    content: @Composable () -> Unit
) {
    // The outer 20dp padding is applied before clip and background, so it sits outside the frame;
    // the 16dp padding after the border insets the children inside it.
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

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The hint shows only while inputAddress holds an empty string, so any pasted or typed
            // value hides it.
            if (inputAddress.value.isEmpty()) {
                Text(
                    stringResource(R.string.wallet_please_enter_uid),
                    style = STYLE_13_400.copy(color = Color(0xFF97A1A9), fontWeight = FontWeight.W500)
                )
            }

            // The weighted spacer takes the row's leftover width, which pushes the paste icon
            // toward the end.
            Spacer(modifier = Modifier.weight(1f))

            val context = LocalContext.current
            // Because lastClick starts at 0, the first tap always passes the interval check.
            var lastClick by remember { mutableStateOf(0L) }
            PathImage(
                data = R.drawable.ic_frame_zantie,
                modifier = Modifier
                    .clickable(MutableInteractionSource(), null) {
                        val curentTime = System.currentTimeMillis()
                        if (curentTime - VIEW_CLICK_INTERVAL_TIME >= lastClick) { // 800 毫秒内不可重复点击
                            val ret = pasteString(context)
                            // Only text that parses as an Int is kept: "12345" is accepted, while
                            // "abc" or "99999999999" (beyond Int range) returns null and leaves
                            // the address unchanged.
                            val isTrue = ret.toIntOrNull() != null
                            if (isTrue) inputAddress.value = ret
                            // The timestamp is updated even when the pasted text is rejected, so a
                            // failed paste still starts the wait before the next tap.
                            lastClick = curentTime
                        }
                    }
                    .size(24.dp)
            )
        }

        // This Box is drawn over the Row, and its 80dp end padding keeps content out of the strip
        // where the paste icon sits.
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(end = 80.dp),
            contentAlignment = Alignment.TopStart){
            content()
        }
    }
}
