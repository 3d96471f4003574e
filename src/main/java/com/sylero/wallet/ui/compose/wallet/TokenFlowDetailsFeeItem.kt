/*
 * Renders the handling-fee row of a token flow details list as a LazyItemScope extension, reading
 * the network fee from the caller's TokenDetailsBean state. It reads that state's value during
 * composition, so it recomposes when the state changes, and it emits nothing until a non-null fee
 * is present.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.sylero.wallet.R
import com.sylero.wallet.bean.TokenDetailsBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.theme.STYLE_15_500_FF828C96

// Handling fee row, shown only once the token details carry a network fee.
@Suppress("FunctionName", "HardCodedStringLiteral")
@Composable
internal fun LazyItemScope.TokenFlowDetailsFeeItem(
    tokenDetailsBean: MutableState<TokenDetailsBean?>
) {
    val netFee = tokenDetailsBean.value?.netFee
    // A null bean or a null fee skips both the top spacer and the row, so no empty gap is left in
    // the list.
    if (null != netFee) {
        Spacer(modifier = Modifier.height(32.dp))
        Row(
            modifier = Modifier.padding(horizontal = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.wallet_handling_fee),
                modifier = Modifier.width(110.dp),
                style = STYLE_15_500_FF828C96.copy(color = Color(0xFF626A77))
            )
            // The fee is passed through toEmptyString with "-" and followed by the BNB asset's
            // display name; weight(1f) lets this text take the width left after the fixed 110dp
            // label and the 25dp trailing spacer, right-aligned.
            Text(
                text = "${netFee.toEmptyString("-")} ${AssetType.BNB.showName}",
                modifier = Modifier.weight(1f),
                style = STYLE_15_500_FF828C96.copy(color = Color(0xFFFFFFFF), textAlign = TextAlign.End)
            )
            Spacer(modifier = Modifier.width(25.dp))
        }
    }
}
