// Stand-in for the com.zj refresh-layout Compose library (not served by any registry): only what the app calls.
package com.zj.refreshlayout

import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Tracks the pull distance and the header state, and drives both from nested scrolling and from a
 * drag on the box. Letting go past a fixed 60 dp trigger calls onRefresh, and a change to
 * refreshing animates the header open or closed.
 */
enum class RefreshHeaderState { PullDownToRefresh, ReleaseToRefresh, Refreshing }

/** How far the content is pulled down (px) and what the header should say. */
class SwipeRefreshState {
    var offset by mutableFloatStateOf(0f)
        internal set
    var headerState by mutableStateOf(RefreshHeaderState.PullDownToRefresh)
        internal set
}

/**
 * Pulling the content down (from a list at its top, or on content that does not scroll) shows the
 * header above it; letting go past the header's height calls [onRefresh]. While [refreshing] the
 * header stays open.
 */
@Composable
fun SwipeRefreshLayout(
    refreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    indicator: @Composable (state: SwipeRefreshState, refreshTriggerDp: Dp) -> Unit,
    content: @Composable () -> Unit,
) {
    val triggerDp = 60.dp
    val trigger = with(LocalDensity.current) { triggerDp.toPx() }
    val state = remember { SwipeRefreshState() }
    val onRefreshNow by rememberUpdatedState(onRefresh)
    val active by rememberUpdatedState(enabled && !refreshing)

    suspend fun settle(to: Float) = animate(state.offset, to) { v, _ -> state.offset = v }
    fun pull(dy: Float): Float {
        val before = state.offset
        state.offset = (before + dy).coerceAtLeast(0f)
        state.headerState =
            if (state.offset >= trigger) RefreshHeaderState.ReleaseToRefresh else RefreshHeaderState.PullDownToRefresh
        return state.offset - before
    }
    suspend fun release() {
        if (state.headerState == RefreshHeaderState.ReleaseToRefresh) {
            state.headerState = RefreshHeaderState.Refreshing
            onRefreshNow()
        } else if (state.offset > 0f) settle(0f)
    }

    LaunchedEffect(refreshing) {
        if (refreshing) state.headerState = RefreshHeaderState.Refreshing
        settle(if (refreshing) trigger else 0f)
        if (!refreshing) state.headerState = RefreshHeaderState.PullDownToRefresh
    }
    val connection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
                if (active && available.y < 0 && state.offset > 0f) Offset(0f, pull(available.y)) else Offset.Zero

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
                if (active && available.y > 0 && source == NestedScrollSource.UserInput) Offset(0f, pull(available.y / 2) * 2)
                else Offset.Zero

            override suspend fun onPreFling(available: Velocity): Velocity {
                if (active && state.offset > 0f) release()
                return Velocity.Zero
            }
        }
    }
    Box(
        modifier
            .clipToBounds()
            .nestedScroll(connection)
            .draggable(rememberDraggableState { if (active) pull(it / 2) }, Orientation.Vertical, enabled,
                onDragStopped = { if (active) release() })
    ) {
        Box(Modifier.offset { IntOffset(0, state.offset.roundToInt()) }) { content() }
        Box(Modifier.offset { IntOffset(0, (state.offset - trigger).roundToInt()) }) { indicator(state, triggerDp) }
    }
}
