/*
 * Draws one lazy-list row with a label, the token record's toAddr and a copy icon, or nothing when
 * the state holds no bean or no address. It reads the shared MutableState, so it redraws whenever
 * a new bean is stored there. Tapping the icon runs a CopyAddressClick tied to a remembered
 * timestamp holder, so repeated taps copy once per VIEW_CLICK_INTERVAL_TIME at most.
 */
package com.sylero.wallet.ui.compose.wallet

import android.annotation.SuppressLint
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
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.theme.STYLE_15_500_FF828C96
import kotlin.jvm.internal.Ref

@SuppressLint("ComposableNaming")
@Composable
fun LazyItemScope.TokenFlowAddressItem(tokenDetailsBean: MutableState<TokenDetailsBean?>) {
    val addr = tokenDetailsBean.value?.toAddr
    // When the address is null, the leading 32dp spacer is skipped along with the row, so no gap
    // is left.
    addr?.let {
        Spacer(modifier = Modifier.height(32.dp))
        Row(
            modifier = Modifier.padding(
                horizontal = 15.dp,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                modifier = Modifier.width(110.dp),
                text = stringResource(id = R.string.wallet_address),
                style = STYLE_15_500_FF828C96.copy(color = Color(0xFF626A77)),
            )
            // Weight 1 gives the address all the width left by the fixed 110dp label, the 9dp
            // spacer and the 16dp icon, and the text is aligned to the end of that space.
            Text(
                modifier = Modifier.weight(1f),
                text = addr.toEmptyString("-"),
                style = STYLE_15_500_FF828C96.copy(
                    color = Color(0xFFFFFFFF),
                    textAlign = TextAlign.End,
                ),
            )
            Spacer(Modifier.width(9.dp))
            // Read here in composition, because CompositionLocals can't be read from inside the
            // click callback.
            val cxt = LocalContext.current
            // The holder starts at 0 and is remembered across compositions
            val lastClickTime = remember { Ref.LongRef() }
            // A new handler and MutableInteractionSource are built on every composition. The
            // debounce still holds because the timestamp holder is remembered. With indication
            // null, the icon shows no press ripple.
            PathImage(
                data = R.drawable.ic_vector_wallet_add,
                modifier = Modifier
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = CopyAddressClick(VIEW_CLICK_INTERVAL_TIME, lastClickTime, cxt, text = addr)
                    )
                    .size(16.dp)
            )
        }
    }
}
