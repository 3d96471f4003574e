/*
 * Handles a tap on a notice: in message-setting mode it toggles the message id in chooseList;
 * otherwise it marks an unread message read in the background and opens a screen chosen by the
 * message type.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation.NavController
import com.sylero.wallet.bean.NoticeMessageBean
import com.sylero.wallet.ui.compose.shop.markerSkinDetails
import com.sylero.wallet.viewmodel.AccountViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MessageCenterNoticeClick(
    private val isMessageSetting: MutableState<Boolean>,
    private val chooseList: SnapshotStateList<String>,
    private val navController: NavController,
    private val accountViewModel: AccountViewModel
) : Function1<NoticeMessageBean, Unit> {
    override fun invoke(message: NoticeMessageBean) {
        if (isMessageSetting.value) {
            // A second tap on a selected message removes it, so an id is never listed twice.
            if (chooseList.contains(message.id)) {
                chooseList.remove(message.id)
            } else {
                chooseList.add(message.id)
            }
        } else {
            if (message.isUnread) {
                // GlobalScope is not tied to this screen, so navigating away below does not cancel
                // the read request.
                GlobalScope.launch {
                    accountViewModel.messageRead(listOf(message.id), coroutineScope = this)
                }
            }
            // Types "1" and "2" open skin details by msgId, and "3" passes the whole message to
            // messageDetails; any other type only gets the read mark.
            when (message.type) {
                "1", "2" -> {
                    navController.markerSkinDetails("3", message.msgId)
                }
                "3" -> {
                    navController.messageDetails("3", message)
                }


            }
        }
    }
}
