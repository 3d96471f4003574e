/*
 * Shows the token's creation date as one labelled row in a lazy list. The date is read from a
 * MutableState of token details that the caller owns, during composition, so the row recomposes
 * when that state is replaced. Nothing is emitted while the details or their date are null.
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
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.theme.STYLE_15_500_FF828C96

/**
 * The class only reads the state and never writes it, so whoever loads the details controls when
 * this item appears.
 */
class TokenCreateDateItem(private val tokenDetailsBean: MutableState<TokenDetailsBean?>) {

    @Composable
    fun LazyItemScope.invoke() {

        tokenDetailsBean.value?.createDate?.let { createDate ->
            Spacer(modifier = Modifier.height(32.dp))
            Row(
                Modifier.padding(horizontal = 15.dp, vertical = 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The fixed 110 dp label width puts the values of rows built this way in one
                // column.
                Text(
                    text = stringResource(id = R.string.wallet_date),
                    modifier = Modifier.width(110.dp),
                    style = STYLE_15_500_FF828C96.copy(color = Color(0xFF626A77))
                )
                // weight(1f) gives the value all the width left over by the label and the trailing
                // spacer, and end alignment pushes the text to the right edge of that space.
                Text(
                    text = createDate.toEmptyString("-"),
                    modifier = Modifier.weight(1f),
                    style = STYLE_15_500_FF828C96.copy(
                        color = Color.White,
                        textAlign = TextAlign.End,
                    )
                )
                // The 25 dp end gap matches the hash row, where a 9 dp spacer plus the 16 dp icon
                // also add up to 25 dp, so both values end at the same x position.
                Spacer(modifier = Modifier.width(25.dp))
            }
        }
    }
}
