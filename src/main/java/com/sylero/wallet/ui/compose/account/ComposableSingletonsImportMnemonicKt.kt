/*
 * Holds two lazy-list item bodies as composable lambdas created once in this object. The note item
 * leaves a 15 dp gap, then shows one Text with 15 dp side padding, built from a colored asterisk
 * and a white, medium, 14 sp message. The spacer adds a 20 dp gap.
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

object ComposableSingletonsImportMnemonicKt {

    /**
     * The LazyItemScope receiver means this can only be called from lazy-list item content.
     */
    internal val importWalletNoteItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(15.dp))
        Text(
            modifier = Modifier.padding(horizontal = 15.dp),
            text = buildAnnotatedString {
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
                    // Resolved from resources on every composition, so the text follows the
                    // current configuration.
                    append(stringResource(id = R.string.wallet_import_wallet_2))
                }
            }
        )
    }

    internal val noteBottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(20.dp))
    }
}
