/*
 * Supplies lazy-list item bodies as LazyItemScope composable lambdas, each created once and held
 * by this object so every use reuses the same instance. The note item puts a 24 dp gap above a
 * padded line made of a colored asterisk and a localized white message. Both spacers add bare 20
 * dp gaps.
 */
package com.sylero.wallet.ui.compose.account

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sylero.wallet.R

object ComposableSingletonsCreateMnemonicKt {

    /**
     * Usable only as lazy-list item content, and the annotated string is rebuilt on each
     * composition.
     */
    internal val privateKeyNoteItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            modifier = Modifier.padding(horizontal = 15.dp),
            text = buildAnnotatedString {
                // A separate span keeps the asterisk in its own color; with no size or weight set,
                // it takes the Text defaults.
                withStyle(style = SpanStyle(color = Color(0xFFFF2149))) {
                    append("* ")
                }
                withStyle(
                    style = SpanStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                ) {
                    append(stringResource(id = R.string.wallet_import_wallet_by_private_key_1))
                }
            }
        )
    }

    internal val noteBottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(20.dp))
    }

    /**
     * Same 20 dp gap as noteBottomSpacer.
     */
    internal val listBottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(20.dp))
    }
}
