/*
 * Builds message-center list content: invoke adds one header item showing the message_notice text,
 * and PromptDefault draws such headings as grey, centred, full-width text 8 dp below the item
 * above.
 */
package com.sylero.wallet.ui.compose.home

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sylero.wallet.theme.STYLE_12_500
import com.sylero.wallet.R
import com.sylero.wallet.bean.NoticeMessageBean

object MessageCenterNoticeItems : Function2<LazyListScope, List<NoticeMessageBean>, Unit> {
    override fun invoke(
        scope: LazyListScope,
        noticeMessageList: List<NoticeMessageBean>
    ) {
        // Adds exactly one item to the scope, holding the notice heading.
        scope.item {
            PromptDefault(str = R.string.message_notice)
        }

    }
}

/** A grey heading line at the top of a list. */
@Composable
fun PromptDefault(@StringRes str: Int) {
    // The full width plus TextAlign.Center keeps the heading centred whatever its length, and only
    // the colour and alignment of STYLE_12_500 are changed.
    Text(
        stringResource(str),
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        style = STYLE_12_500.copy(color = Color(0xFF828C96), textAlign = TextAlign.Center)
    )
}
