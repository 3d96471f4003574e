/*
 * Holds two lazy-list item bodies as composable lambdas created once in this object. The note item
 * draws a 24 dp gap, then one Text whose annotated string joins a colored asterisk span to a
 * white, medium, 14 sp message span. The spacer adds a 20 dp gap with no content.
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

object ComposableSingletonsImportMnemonicByPrivateKt {

    internal val privateKeyNoteItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(24.dp))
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
                    // stringResource needs a composition, which is why the message is looked up
                    // inside the lambda rather than when the object is initialized.
                    append(stringResource(id = R.string.wallet_import_wallet_by_private_key_1))
                }
            }
        )
    }

    internal val noteBottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(20.dp))
    }
}
