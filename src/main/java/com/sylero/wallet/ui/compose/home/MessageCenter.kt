/*
 * Builds the message center screen: a title bar with back and all-read buttons, filter tabs, a
 * selection toolbar and a paged list of notice cards. MessageCenter keeps all screen state in
 * remembered holders (filter type, selection mode, selected ids, loaded items, refreshing flag,
 * load state) and passes them down to ShowTable and NoticeMessage, which read them or report taps
 * back. Changing the filter or finishing a read action sets refreshing to true, and the page
 * loader given to StateLazyColumn queries the view model with whatever filter is current at that
 * moment. Every tap target repeats the same debounce against VIEW_CLICK_INTERVAL_TIME, each with
 * its own remembered last-click time.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.bean.NoticeMessageBean
import com.sylero.wallet.bean.kt.BaseData
import com.sylero.wallet.bean.kt.ChooseType
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_10_500
import com.sylero.wallet.theme.STYLE_12_500
import com.sylero.wallet.theme.STYLE_16_700
import com.sylero.wallet.theme.STYLE_28_900
import com.sylero.wallet.ui.compose.common.ChooseButton
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.common.StateLazyColumn
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.AccountViewModel
import kotlin.jvm.internal.Ref

/**
 * Screen entry point; all state below uses remember rather than rememberSaveable, so it survives
 * recomposition but starts fresh whenever this composable leaves and re-enters the composition.
 */
@Composable
fun MessageCenter(navController: NavController) {
    // viewModel() resolves against the nearest ViewModelStoreOwner, so recompositions reuse one
    // AccountViewModel, and its viewModelScope outlives any single recomposition.
    val accountViewModel = viewModel<AccountViewModel>()
    // One holder shared by the LoadingState indicator, the all-read action and both toolbar
    // actions, so a request started by any button reports into the same state the indicator
    // observes.
    val loadState = remember { mutableStateOf<LoadState>(LoadState.Empty) }
    LoadingState(loadState) { }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color(0xFF282A32))
    ) {
        // Selection mode flag: true hides the filter tabs, shows the select-all, read and delete
        // buttons, slides a choose button into each card and turns swipeEnabled off.
        val isMessageSetting = remember { mutableStateOf(false) }
        // Starts true so the first page is requested on entry; the filter effect and every read
        // callback set it back to true, and StateLazyColumn receives this same holder.
        val refreshing = remember { mutableStateOf(true) }
        Spacer(Modifier.statusBarsHeight())
        Title(
            right = {
                // Clicks within 800 ms of the previous one are ignored
                var lastBackClickTime by remember { mutableStateOf(0L) }
                PathImage(
                    R.drawable.ic_wallet_back,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            val currentTimeMillis = System.currentTimeMillis()
                            // A tap passes only when at least VIEW_CLICK_INTERVAL_TIME has elapsed
                            // since the last accepted one; with lastBackClickTime at 0 the first
                            // tap always passes, and if the last accepted tap was at time T, a tap
                            // at T plus half the interval is dropped. The timestamp is updated
                            // only after an accepted tap, so ignored taps never extend the window.
                            if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastBackClickTime) {
                                navController.popBackStack()
                                lastBackClickTime = currentTimeMillis
                            }
                        }
                )
            },
            center = {
                var lastReadAllClickTime by remember { mutableStateOf(0L) }
                Box(
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastReadAllClickTime) {
                                // Marks every message read; the callback leaves selection mode
                                // and sets refreshing so the list reloads.
                                MessageCenterAllReadOnClick(0, Ref.LongRef(), accountViewModel, loadState, isMessageSetting, refreshing)()
                                lastReadAllClickTime = currentTimeMillis
                            }
                        }
                        .height(24.dp)
                        .clip(RoundedCornerShape(100.dp))
                        .border(1.dp, Color(0xFFFFFFFF), RoundedCornerShape(100.dp))
                        .background(Brush.horizontalGradient(listOf(Color(0xFF282A32), Color(0xFF22252A))))
                        .padding(horizontal = 15.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Label only; the clickable modifier on the enclosing Box handles the tap.
                    Text(stringResource(R.string.wallet_all_have_been_read), style = STYLE_10_500)
                }
            }
        )
        // Loaded notices; StateLazyColumn receives this list as datas, and select-all reads it to
        // know how many items are on screen and which ids they carry.
        val datas = remember { mutableStateListOf<NoticeMessageBean>() }
        // Ids of the selected notices, filled by select-all and by the card click handler;
        // ChooseButton shows a card as checked when its id is in here, and the read action clears
        // it on success.
        val chooseList = remember { mutableStateListOf<String>() }
        // Starts at -1, the type of the All entry in typeList, so the All tab is highlighted
        // first.
        val chooseType = remember { mutableStateOf(-1) }
        // Runs on first composition and again each time the filter value changes; tapping the tab
        // that is already selected writes an equal value, the key stays the same and no reload is
        // triggered.
        LaunchedEffect(chooseType.value) {
            refreshing.value = true
        }
        // Built once per composition lifetime; the type numbers -1, 1 and 2 are what ShowTable
        // compares against chooseType and what messageList receives as its filter.
        val typeList = remember {
            listOf(
                ChooseType({ "All" }, -1),
                ChooseType({ "Unread" }, 1),
                ChooseType({ "Read" }, 2)
            )
        }
        Column(
            modifier = Modifier.padding(horizontal = 15.dp)
        ) {
            Text(stringResource(R.string.wallet_message_center), style = STYLE_28_900)
            Spacer(Modifier.height(16.dp))
            Row(
                modifier = Modifier.height(24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Takes the remaining width even when empty in selection mode, which pushes the
                // action buttons to the right end of the row.
                LazyRow(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Emits no items while selecting, so the filter cannot change underneath a
                    // selection.
                    if (!isMessageSetting.value) {
                        items(typeList) { chooseTypeBean ->
                            ShowTable(chooseType, chooseTypeBean) {
                                chooseType.value = chooseTypeBean.type
                            }
                        }
                    }
                }
                Spacer(Modifier.width(5.dp))
                if (isMessageSetting.value) {
                    // Each button keeps its own last-click time, so tapping one never blocks a tap
                    // on a different button.
                    var lastAllSelectedClickTime by remember { mutableStateOf(0L) }
                    Box(
                        modifier = Modifier
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null
                            ) {
                                val currentTimeMillis = System.currentTimeMillis()
                                if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastAllSelectedClickTime) {
                                    // Toggle by count: with 10 loaded notices and 3 selected, the
                                    // sizes differ and all 10 ids replace the selection; tapping
                                    // again finds 10 equal to 10 and clears it. Clearing before
                                    // addAll keeps ids from being added twice. With nothing loaded
                                    // and nothing selected, both sizes are 0 and the tap only
                                    // clears an empty list.
                                    if (datas.size == chooseList.size) {
                                        chooseList.clear()
                                    } else {
                                        chooseList.clear()
                                        chooseList.addAll(datas.map { it.id })
                                    }
                                    lastAllSelectedClickTime = currentTimeMillis
                                }
                            }
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(100.dp))
                            .border(
                                1.dp,
                                color = Color(0xFFFFFFFF),
                                shape = RoundedCornerShape(100.dp)
                            )
                            .background(
                                Brush.horizontalGradient(
                                    listOf(Color(0xFF282A32), Color(0xFF22252A))
                                )
                            )
                            .padding(horizontal = 15.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(stringResource(R.string.wallet_all_selected), style = STYLE_10_500)
                    }
                    Spacer(Modifier.width(4.dp))
                    var lastReadClickTime by remember { mutableStateOf(0L) }
                    Box(
                        modifier = Modifier
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null
                            ) {
                                val currentTimeMillis = System.currentTimeMillis()
                                if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastReadClickTime) {
                                    // Sends the selected ids together with the shared loadState
                                    // and the view model's scope; the trailing lambda runs as the
                                    // completion callback, emptying the selection, leaving
                                    // selection mode and starting a reload.
                                    accountViewModel.messageRead(
                                        chooseList,
                                        loadState,
                                        accountViewModel.viewModelScope
                                    ) {
                                        // Order matters here: the selection is emptied before the
                                        // mode flag drops, so no stale checked ids remain when
                                        // selection mode is entered again.
                                        chooseList.clear()
                                        isMessageSetting.value = false
                                        refreshing.value = true
                                    }
                                    lastReadClickTime = currentTimeMillis
                                }
                            }
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(100.dp))
                            .border(
                                1.dp,
                                Color(0xFFFFFFFF),
                                RoundedCornerShape(100.dp)
                            )
                            .background(
                                Brush.horizontalGradient(
                                    listOf(Color(0xFF282A32), Color(0xFF22252A))
                                )
                            )
                            .padding(horizontal = 5.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(stringResource(R.string.wallet_read), style = STYLE_10_500)
                    }
                    Spacer(Modifier.width(4.dp))
                    var lastDeleteClickTime by remember { mutableStateOf(0L) }
                    Box(
                        modifier = Modifier
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null
                            ) {
                                val currentTimeMillis = System.currentTimeMillis()
                                if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastDeleteClickTime) {
                                    accountViewModel.messageRead(
                                        chooseList,
                                        loadState,
                                        accountViewModel.viewModelScope
                                    ) {
                                        chooseList.clear()
                                        isMessageSetting.value = false
                                        refreshing.value = true
                                    }
                                    lastDeleteClickTime = currentTimeMillis
                                }
                            }
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(100.dp))
                            .border(
                                1.dp,
                                color = Color(0xFFFFFFFF),
                                shape = RoundedCornerShape(100.dp)
                            )
                            .background(
                                Brush.horizontalGradient(
                                    listOf(Color(0xFF282A32), Color(0xFF22252A))
                                )
                            )
                            .padding(horizontal = 5.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(stringResource(R.string.wallet_delete), style = STYLE_10_500)
                    }
                }
            }
            // derivedStateOf recomputes only when isMessageSetting changes, so swipeEnabled is
            // false exactly while selecting and readers are not invalidated by unrelated
            // recompositions.
            val swipeEnabled by remember { derivedStateOf { !isMessageSetting.value } }
            Spacer(Modifier.height(5.dp))
            StateLazyColumn(
                modifier = Modifier.fillMaxWidth(),
                baseData = { page ->
                    BaseData<List<NoticeMessageBean>>().apply {
                        // chooseType.value is read when the loader runs, not when the lambda is
                        // created, so a reload triggered by a tab change fetches with the newly
                        // chosen filter.
                        accountViewModel.messageList(chooseType.value, page).let {
                            // The records list becomes null whenever the response carries no data,
                            // while code and message are copied alongside, with a null message
                            // turned into an empty string by toEmptyString.
                            data = it.data?.records
                            code = it.code
                            message = it.message.toEmptyString()
                        }
                    }
                },
                refreshing = refreshing,
                swipeEnabled = swipeEnabled,
                top = MessageCenterNoticeItems,
                datas = datas,
                showItem = { index, list ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 20.dp)
                    ) {
                        NoticeMessage(
                            if (index > list.size - 1) {
                                null
                            } else {
                                list[index]
                            }, isMessageSetting, chooseList,
                            // While selecting, a tap toggles the id; otherwise it marks the
                            // message read and opens its details.
                            MessageCenterNoticeClick(isMessageSetting, chooseList, navController, accountViewModel)
                        )
                    }
                }
            )
        }
    }
}

/**
 * Renders one notice card; state is the selection mode flag, list holds the selected ids, and
 * click is called with the notice for both the card tap and the choose button tap.
 */
@Composable
private fun NoticeMessage(
    bean: NoticeMessageBean?,
    state: MutableState<Boolean>,
    list: SnapshotStateList<String>,
    click: (NoticeMessageBean) -> Unit
) {
    // A null bean emits no UI at all, including no remembered click time.
    bean?.let { noticeMessage ->
        var lastClickTime by remember { mutableStateOf(0L) }
        Column(
            Modifier
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Only the whole-card tap is debounced; the ChooseButton callback further down
                    // calls click directly without this check.
                    if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                        click(noticeMessage)
                        lastClickTime = currentTimeMillis
                    }
                }
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Date line above the card, shown as an empty string when createDate is null.
            Text(
                noticeMessage.createDate.toEmptyString(),
                style = STYLE_10_500.copy(color = Color(0xFF626A77))
            )
            Spacer(Modifier.height(8.dp))
            // Slides the choose button in while selecting, out otherwise
            val offsetX = animateDpAsState(
                targetValue = if (state.value) 0.dp else (-40).dp
            )
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                Box(
                    Modifier
                        .offset { IntOffset(offsetX.value.toPx().toInt(), 0) }
                        .width(40.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Checked state comes from membership of this notice's id in the selected-id
                    // list, so it updates as soon as that snapshot list changes.
                    ChooseButton(list.contains(noticeMessage.id)) {
                        click(noticeMessage)
                    }
                }
                Column(
                    Modifier
                        .offset { IntOffset((offsetX.value + 40.dp).toPx().toInt(), 0) }
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .border(
                            width = 1.dp,
                            color = Color(0xFF626A77),
                            shape = RoundedCornerShape(16.dp)
                        )
                        .background(
                            Brush.horizontalGradient(
                                listOf(Color(0xFF2A2D33), Color(0xFF2A2D33))
                            )
                        )
                        .padding(16.dp)
                        .padding(bottom = 8.dp)
                ) {
                    Row(
                        modifier = Modifier,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        PathImage(
                            noticeMessage.typeImage,
                            modifier = Modifier.size(18.dp)
                        )
                        Spacer(Modifier.width(4.dp))
                        Text(noticeMessage.typeHead.toEmptyString())
                        Spacer(Modifier.width(4.dp))
                        // The NEW badge appears only for unread notices, between the header text
                        // and the flexible spacer.
                        if (noticeMessage.isUnread) {
                            Box(
                                Modifier
                                    .clip(RoundedCornerShape(9.dp))
                                    .background(Color(0xFFFF2149))
                                    .padding(horizontal = 2.dp, vertical = 1.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Text("NEW", style = STYLE_16_700.copy(fontSize = 8.sp))
                            }
                        }
                        // Takes all remaining width so the arrow icon always sits at the right end
                        // of the header row.
                        Spacer(Modifier.weight(1f))
                        PathImage(R.drawable.ic_jiantou_you, modifier = Modifier.size(24.dp))
                    }
                    Spacer(Modifier.height(12.dp))
                    // Long bodies are cut to four lines and end with an ellipsis; the full text is
                    // not shown on this screen.
                    Text(
                        noticeMessage.msg,
                        modifier = Modifier.fillMaxWidth(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 4,
                        style = STYLE_12_500
                    )
                }
            }
        }
    }
}

/**
 * One filter tab; the caller's click lambda performs the actual change of chooseType, and this
 * composable only decides how the tab looks and debounces taps.
 */
@Composable
fun ShowTable(
    chooseType: MutableState<Int>,
    chooseTypeBean: ChooseType,
    click: () -> Unit
) {
    // Compared on every recomposition, so the highlight moves as soon as chooseType changes,
    // before any reload has finished.
    val isChoose = chooseTypeBean.type == chooseType.value
    var lastClickTime by remember { mutableStateOf(0L) }
    Box(
        modifier = Modifier
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                val currentTimeMillis = System.currentTimeMillis()
                // Same elapsed-time check as the other buttons; with a fresh tab, lastClickTime is
                // 0 and the first tap always passes.
                if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                    click()
                    lastClickTime = currentTimeMillis
                }
            }
            .fillMaxHeight()
            .clip(RoundedCornerShape(100.dp))
            .border(
                1.dp,
                color = if (isChoose) Color(0xFF626A77) else Color(0xFF1A1C21),
                shape = RoundedCornerShape(100.dp)
            )
            .background(
                Brush.horizontalGradient(
                    if (isChoose) {
                        listOf(Color(0xFF2A2D33), Color(0xFF3C404A))
                    } else {
                        listOf(Color(0xFF1A1C21), Color(0xFF1A1C21))
                    }
                )
            )
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            chooseTypeBean.name(),
            style = STYLE_10_500.copy(
                color = Color(if (isChoose) 0xFFFFFFFF else 0xFF626A77),
                fontWeight = FontWeight.W900,
            )
        )
    }
}
