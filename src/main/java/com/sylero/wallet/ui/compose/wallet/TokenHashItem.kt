/*
 * Shows the token's hash in a labelled lazy-list row, with a small icon that passes the hash and
 * the current context to copyText when tapped. The hash is read from a caller-owned MutableState
 * of token details during composition, and nothing is emitted while the details or the hash are
 * null. Taps are throttled against a remembered timestamp, so quick repeats run copyText only
 * once.
 */
package com.sylero.wallet.ui.compose.wallet

import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.utils.copyText
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sylero.wallet.R
import com.sylero.wallet.bean.TokenDetailsBean
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.theme.STYLE_15_500_FF828C96

/**
 * The state is only read here, so the item shows up as soon as the owner fills in a non-null hash.
 */
class TokenHashItem(private val tokenDetailsBean: MutableState<TokenDetailsBean?>) {

    @Composable
    fun LazyItemScope.invoke() {
        tokenDetailsBean.value?.hash?.let { hash ->
            Spacer(modifier = Modifier.height(32.dp))
            Row(
                Modifier.padding(horizontal = 15.dp, vertical = 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = stringResource(id = R.string.wallet_hash),
                    modifier = Modifier.width(110.dp),
                    style = STYLE_15_500_FF828C96.copy(color = Color(0xFF626A77))
                )
                // The value takes all the remaining width between the fixed 110 dp label and the
                // trailing spacer and icon, and is right-aligned inside it.
                Text(
                    text = hash.toEmptyString("-"),
                    modifier = Modifier.weight(1f),
                    style = STYLE_15_500_FF828C96.copy(
                        color = Color.White,
                        textAlign = TextAlign.End,
                    )
                )
                Spacer(modifier = Modifier.width(9.dp))
                // The context is captured here because LocalContext.current can only be read
                // during composition, not inside the onClick lambda.
                val context = LocalContext.current
                // remember keeps the timestamp across recompositions. Because it starts at 0, the
                // first tap always passes, since the current epoch millis far exceed the interval.
                var lastClickTime by remember { mutableStateOf(0L) }
                // With indication set to null the icon shows no press ripple; the 9 dp spacer plus
                // the 16 dp icon give the same 25 dp end inset as the date row.
                PathImage(
                    data = R.drawable.ic_vector_wallet_add, modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                            onClick = {
                                // Ignore repeated taps within 800 ms
                                val now = System.currentTimeMillis()
                                if (now - lastClickTime >= VIEW_CLICK_INTERVAL_TIME) {
                                    // The timestamp is updated only when a tap is accepted, so
                                    // dropped taps do not extend the window. With an interval of
                                    // 800, taps at 1000, 1500 and 1900 copy at 1000 and at 1900,
                                    // but not at 1500.
                                    lastClickTime = now
                                    copyText(context, hash)
                                }
                            }
                        )
                        .size(16.dp)
                )
            }
        }
    }
}
