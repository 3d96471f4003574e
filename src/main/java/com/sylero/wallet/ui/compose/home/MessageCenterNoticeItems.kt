package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.lazy.LazyListScope
import com.sylero.wallet.R
import com.sylero.wallet.bean.NoticeMessageBean

object MessageCenterNoticeItems : Function2<LazyListScope, List<NoticeMessageBean>, Unit> {
    override fun invoke(
        scope: LazyListScope,
        noticeMessageList: List<NoticeMessageBean>
    ) {
        // Emits one heading item, whatever the number of notices passed in.
        scope.item {
            PromptDefault(str = R.string.message_notice)
        }

    }
}
