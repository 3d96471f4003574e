/*
 * Builds a paged, pull-to-refresh list for Compose that switches between content, empty and error
 * views. StateLazyColumn owns the paging state and starts a page-1 load through refresh whenever
 * refreshing turns true. Show reads the shared page, data list, load-more flags and error state to
 * decide what to draw. LoadMoreUI, placed as the last list item, fetches the next page when it is
 * composed. Both refresh and LoadMoreUI write into the same SnapshotStateList and page counter, so
 * the UI recomposes from those writes; the remaining composables are the default empty, error,
 * footer and refresh-header visuals.
 */
package com.sylero.wallet.ui.compose.common

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.sylero.wallet.R
import com.sylero.wallet.bean.FailDataException
import com.sylero.wallet.bean.kt.BaseData
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.net.core.ErrorUtil
import com.sylero.wallet.net.core.succeedDataCompose
import com.zj.refreshlayout.RefreshHeaderState
import com.zj.refreshlayout.SwipeRefreshLayout
import com.zj.refreshlayout.SwipeRefreshState
import com.zj.refreshlayout.header.ArrowDrawable
import com.zj.refreshlayout.header.ProgressDrawable
import com.zj.shimmer.ShimmerConfig
import com.zj.shimmer.shimmer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reloads page one into datas. It empties the list at once, then requests page 1 on coroutineScope
 * and returns before the request finishes. Any exception is turned into a FailDataException
 * through ErrorUtil and handed to err.
 */
private fun <T> refresh(
    page: MutableState<Int>,
    refreshing: MutableState<Boolean>,
    datas: SnapshotStateList<T>,
    coroutineScope: CoroutineScope,
    baseData: suspend (page: Int) -> BaseData<List<T>>,
    err: suspend (FailDataException) -> Unit,

    ) {
    datas.clear()
    coroutineScope.launch {
        try {
            // page is reset only when baseData returns; if it throws, page keeps whatever value
            // the caller had set.
            baseData(1).also {
                page.value = 1
                // Cleared again once the response arrives, so items appended to datas while the
                // request was pending do not stay in front of the new page 1.
                datas.clear()
            }.succeedDataCompose(null, block = {
                datas.addAll(it ?: mutableListOf())
            }
            )
        } catch (e: Exception) {
            e.printStackTrace()
            val failDataException = ErrorUtil.getErrorData(e)
            err(failDataException)
        }
        // Runs after both the success path and the catch path, which ends the swipe indicator and
        // the shimmer either way.
        refreshing.value = false
    }
}

/**
 * 带下拉刷新、加载更多和状态界面的列表
 * refreshing 是否正在刷新
 * modifier
 * top 界面顶部应该显示的内容
 * stateEmptyLayout 空界面
 * stateErrorLayout 错误界面显示
 * showItem 列表内容
 */
@Composable
fun <T> StateLazyColumn(
    modifier: Modifier = Modifier.fillMaxSize(),
    baseData: suspend (page: Int) -> BaseData<List<T>>,
    refreshing: MutableState<Boolean> = remember {
        // Starts true, so the first composition triggers the initial page-1 load in the
        // LaunchedEffect below.
        mutableStateOf(true)
    },
    isShimmer: Boolean = false,
    isStateLayout: Boolean = true,
    swipeEnabled: Boolean = true,
    top: LazyListScope.(List<T>) -> Unit = {},
    bottom: LazyListScope.(List<T>) -> Unit = {},
    stateEmptyLayout: @Composable () -> Unit = { StateEmptyLayout() },
    stateErrorLayout: @Composable () -> Unit = { StateErrorLayout(Modifier.fillMaxSize()) { } },
    datas: SnapshotStateList<T> = remember { mutableStateListOf() },
    page: MutableState<Int> = remember { mutableStateOf(1) },
    state: LazyListState = rememberLazyListState(),
    showItem: @Composable LazyItemScope.(index: Int, datas: SnapshotStateList<T>) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // Whether the footer should try the next page; set false when a page comes back empty and
    // reset on every refresh.
    val hasLoadMore = remember { mutableStateOf(true) }
    // True while a next-page request runs, which also enlarges the placeholder row count in Show.
    val loadMore = remember { mutableStateOf(false) }
    // A non-null value switches Show to the error layout; it is set by refresh's err callback.
    val failDataException = remember { mutableStateOf<FailDataException?>(null) }
    /**
     *进来的时候加载数据
     */
    LaunchedEffect(key1 = refreshing.value) {
        // The effect restarts every time refreshing changes, but only a change to true reloads;
        // the change back to false made by refresh does nothing here.
        if (refreshing.value) {
            page.value = 1
            refresh(page, refreshing, datas, coroutineScope, baseData, StateLayout@ {
                failDataException.value = it
            })
            loadMore.value = false
            hasLoadMore.value = true
            // These resets run right after refresh launches its coroutine and before the request
            // completes. As a result, an error reported later by err is not overwritten, and the
            // error view from a previous failure clears as soon as a new refresh starts.
            failDataException.value = null
        }
    }

    /**
     *显示界面
     */
    Show(
        refreshing,
        modifier,
        datas,
        hasLoadMore,
        loadMore,
        page,
        failDataException,
        baseData,
        isShimmer,
        swipeEnabled,
        isStateLayout,
        top,
        showItem,
        stateEmptyLayout, stateErrorLayout, state, bottom
    )
}

@Composable
private fun <T> Show(
    refreshing: MutableState<Boolean>,
    modifier: Modifier,
    datas: SnapshotStateList<T>,
    hasLoadMore: MutableState<Boolean>,
    loadMore: MutableState<Boolean>,
    page: MutableState<Int>,
    failDataException: MutableState<FailDataException?>,
    baseData: suspend (page: Int) -> BaseData<List<T>>,
    isShimmer: Boolean = true,
    swipeEnabled: Boolean = true,
    isStateLayout: Boolean = true,
    top: LazyListScope.(List<T>) -> Unit,
    showItem: @Composable LazyItemScope.(index: Int, datas: SnapshotStateList<T>) -> Unit,
    stateEmptyLayout: @Composable () -> Unit,
    stateErrorLayout: @Composable () -> Unit,
    lazyListState: LazyListState = rememberLazyListState(),
    bottom: LazyListScope.(List<T>) -> Unit
) {

    // True only while isShimmer is set and a refresh is running; derivedStateOf makes readers
    // recompose only when that combined result flips.
    val shimmer =
        remember { derivedStateOf { isShimmer && refreshing.value } }//开启闪烁并且正在刷新的时候显示闪烁


    // onRefresh only sets the flag to true; the reload itself is done by StateLazyColumn's
    // LaunchedEffect reacting to it. The lambda is remembered per state object so it is not
    // recreated on each recomposition.
    SwipeRefreshLayout(
        refreshing = refreshing.value,
        onRefresh = remember(refreshing) {
            { refreshing.value = true }
        },
        modifier = modifier,
        //控制是否启用滑动刷新
        enabled = swipeEnabled,
        indicator = { state: SwipeRefreshState, refreshTriggerDp: Dp -> ClassicRefreshHeaderWallet(state) }) {


        // When the shimmer starts, the list jumps to the top, because user scrolling is disabled
        // while it shows.
        LaunchedEffect(shimmer.value) {
            if (shimmer.value) {
                lazyListState.scrollToItem(0)
            }
        }
        Column(
            Modifier.fillMaxSize()
        ) {
            // Picks one of three views: error when failDataException is set, empty when there is
            // no data and no refresh running, otherwise the list. While refreshing with an empty
            // list, the list branch is used, so the empty view does not flash during loading.
            if (failDataException.value == null) {
                if (datas.isEmpty() && !refreshing.value) {
                    // With isStateLayout false nothing is drawn for the empty case, not even top.
                    if (isStateLayout) {
                        LazyColumn(content = {
                            top(datas)
                            item {
                                stateEmptyLayout()
                            }
                        })
                    }


                } else {
                    //加载界面
                    LazyColumn(modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .shimmer(shimmer.value, ShimmerConfig()), state = lazyListState,
                        userScrollEnabled = !shimmer.value, content = {
                            top(datas)
                            /**
                             * 显示ui
                             */
                            items(if (isShimmer && loadMore.value) {
                                // Extra placeholder rows are added only while a next-page request
                                // runs with isShimmer on. For example, 4 items give 10 rows and 25
                                // items give 35 rows; otherwise the count equals datas.size.
                                if ((datas.size < 10)) {
                                    10
                                } else {
                                    datas.size + 10
                                }
                            } else {
                                datas.size
                            }, key = { item -> item }) { index ->
                                if (index > datas.size - 1) {
                                    /**
                                     * 闪烁ui
                                     */
                                    if (datas.isNotEmpty()) {
                                        // Rows past the real data repeat the last real item as a
                                        // shimmer placeholder: with 4 items, rows 4 to 9 each show
                                        // item 3. With no data they draw nothing. Each row's key
                                        // is its index.
                                        showItem(datas.size - 1, datas)
                                    }
                                } else {
                                    showItem(index, datas)
                                }
                            }
                            /**
                             * 底部
                             */
                            bottom(datas)
                            if (swipeEnabled) {
                                // The footer item exists only when swipeEnabled is true, so
                                // turning swiping off also turns off paging.
                                item {
                                    LoadMoreUI(page, hasLoadMore, loadMore, datas, baseData)
                                }
                            }
                        }
                    )
                }
            } else {
                if (isStateLayout) {

                    // In the error case top is still drawn in its own LazyColumn, with
                    // stateErrorLayout placed below it in the Column.
                    LazyColumn(content = {
                        top(datas)
                    })
                    stateErrorLayout()
                }
            }
        }

    }
}

/**
 * 加载更多
 */
@Composable
fun <T> LoadMoreUI(
    page: MutableState<Int>,
    hasLoadMore: MutableState<Boolean>,
    loadMore: MutableState<Boolean>,
    datas: SnapshotStateList<T>,
    baseData: suspend (page: Int) -> BaseData<List<T>>
) {
    // Nothing is drawn or requested once hasLoadMore is false. LaunchedEffect(Unit) runs once each
    // time this footer enters composition, that is, when the LazyColumn composes the footer item
    // at the end of the list.
    if (hasLoadMore.value) {
        LaunchedEffect(Unit) {
            try {
                loadMore.value = true
                // Requests page.value + 1 and advances page only after a non-empty result is
                // appended: with page 2 loaded, page 3 is requested and page becomes 3 on success.
                // An empty or null result removes the footer.
                baseData(page.value + 1).succeedDataCompose(null, block = {
                    if (it.isNullOrEmpty()) {
                        //没有更多了
                        hasLoadMore.value = false
                    } else {
                        datas.addAll(it)
                        page.value++
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure leaves hasLoadMore true and page unchanged, so the same page is
                // requested again the next time the footer is composed anew.
                loadMore.value = false
            }
            // Runs after success or failure, so the placeholder rows in Show disappear.
            loadMore.value = false
        }
        LoadMore()
    }
}

/**
 * 无数据
 */
@Composable
fun StateEmptyLayout(
    modifier: Modifier = Modifier,
    color: Color = Color.Transparent,
    hintString: String = stringResource(id = R.string.wallet_on_data),
    @DrawableRes drawableResId: Int = R.drawable.ic_state_empty,
) {
    // Centers the image and hint over the full available area; color only paints the background
    // and defaults to transparent.
    Box(modifier = modifier
        .fillMaxSize()
        .background(color), contentAlignment = Alignment.Center) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Image(modifier = Modifier.fillMaxWidth(),
                painter = painterResource(id = drawableResId),
                contentDescription = "")
            Spacer(modifier = Modifier.height(16.dp))
            Text(text = hintString,
                style = TextStyle(color = Color(0xFF706F76),
                    fontSize = 16.sp))
        }
    }


}

/**
 * 请求失败
 */
@Composable
fun StateErrorLayout(
    modifier: Modifier = Modifier,
    color: Color = Color.Transparent,
    onClick: () -> Unit,
) {
    Box(modifier = modifier
        .fillMaxSize()
        .background(color), contentAlignment = Alignment.Center) {
        // lastClickTime starts at 0, so the first click always passes. After that, a click is
        // handled only when at least VIEW_CLICK_INTERVAL_TIME milliseconds have passed since the
        // last handled one; ignored clicks do not move the window.
        var lastClickTime by remember { mutableStateOf(0L) }
        // 800 毫秒内只响应一次点击
        Column(modifier = Modifier.clickable(
            interactionSource = MutableInteractionSource(),
            indication = null
        ) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                onClick()
                lastClickTime = currentTimeMillis
            }
        },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center) {
            // The two weighted spacers split the leftover height equally, keeping the image and
            // text vertically centered.
            Spacer(modifier = Modifier.weight(1f))
            Image(painter = painterResource(id = R.mipmap.box_ui), contentDescription = "")
            Spacer(modifier = Modifier.height(16.dp))
            // The default error layout in StateLazyColumn passes an empty onClick, so recovery
            // there happens through the pull gesture this text asks for.
            Text(text = "Pull to refresh",
                style = TextStyle(color = Color(0xFF706F76),
                    fontSize = 16.sp))
            Spacer(modifier = Modifier.weight(1f))
        }
    }


}


/**
 * 加载更多中
 */
@Composable
fun LoadMore(
) {
    // Fixed 40 dp footer row with the loading text centered horizontally and aligned to the top.
    Row(
        Modifier
            .fillMaxWidth()
            .height(40.dp),
        horizontalArrangement = Arrangement.Center,
        Alignment.Top
    ) {

        Text(
            text = stringResource(id = R.string.wallet_load_more),
        )
    }
}


/**
 * Refresh header for SwipeRefreshLayout: a white label and icon in a 60 dp bar that follow the
 * library's header state.
 */
@Composable
fun ClassicRefreshHeaderWallet(state: SwipeRefreshState) {


    // Every header state other than PullDownToRefresh and Refreshing shows the release text.
    val text = when (state.headerState) {
        RefreshHeaderState.PullDownToRefresh -> stringResource(R.string.wallet_pull_down_refresh)
        RefreshHeaderState.Refreshing -> stringResource(R.string.wallet_refreshing)
        else -> stringResource(R.string.wallet_release_refresh)
    }

    val angle = remember { Animatable(0.0F) }
    // Keyed on the header state, so each change cancels the running animation. The arrow turns
    // toward 180 degrees for ReleaseToRefresh and back to 0 for any other state, always starting
    // from the current angle.
    LaunchedEffect(key1 = state.headerState) {
        if (state.headerState == RefreshHeaderState.ReleaseToRefresh) {
            angle.animateTo(180.0f)
        } else {
            angle.animateTo(0.0f)
        }
    }

    Box(
        Modifier
            .fillMaxWidth()
            .height(60.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            // While refreshing, a white spinner replaces the arrow; in all other states the arrow
            // is drawn with the animated rotation.
            if (state.headerState == RefreshHeaderState.Refreshing) {
                Image(
                    rememberDrawablePainter(ProgressDrawable().apply {
                        setColor(Color.White.toArgb())
                    }),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp)
                )
            } else {

                Image(
                    rememberDrawablePainter(ArrowDrawable()),
                    modifier = Modifier
                        .size(20.dp)
                        .rotate(angle.value),
                    contentDescription = ""
                )
            }
            Text(
                text,
                Modifier
                    .wrapContentSize()
                    .clipToBounds()
                    .padding(horizontal = 16.dp, vertical = 0.dp), color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )
        }
    }
}
