/*
 * Builds a pointer-input handler that turns downward drags on the first, settled pager page into a
 * pull distance kept in pullDownOffset. On release, a distance at or past refreshThreshold sends
 * Refresh. The offset is zeroed at every drag start and end.
 */
package com.syverio.hot.collection

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputEventHandler

// 下拉刷新指示器的阈值，如果下拉距离超过这个值，则释放时会刷新
fun pullDownGestureHandler(
    pullDownOffset: MutableFloatState,
    refreshThreshold: Float,
    handleIntent: (VideoCollectionContract.UiIntent) -> Unit,
    pagerState: PagerState
) = PointerInputEventHandler {
    detectDragGestures(
        onDragStart = { /* 准备开始拖动 */ pullDownOffset.floatValue = 0f },
        onDragEnd = {
            // 拖动结束（手指抬起）
            if (pullDownOffset.floatValue >= refreshThreshold) {
                // 如果拖拽距离超过阈值，则触发刷新意图
                handleIntent(VideoCollectionContract.UiIntent.Refresh)
            }
            pullDownOffset.floatValue = 0f // 重置下拉量，指示器消失
        }
    ) { change, dragAmount ->
        // change 是 PointerInputChange
        // dragAmount 是 Offset，包含 x 和 y 方向的拖动量

        // 只有当 Pager 当前页是第一页，并且 Pager 没有在滚动时，才处理下拉手势
        if (pagerState.currentPage == 0 && pagerState.currentPageOffsetFraction == 0f) {
            // Upward moves are neither consumed nor subtracted, so pulling back up does not lower
            // the total.
            if (dragAmount.y > 0) { // 只处理向下的拖动
                // 消费此手势
                change.consume()
                // Distance adds up across events; for example, drags of 30 and 50 px give 80,
                // which meets a threshold of 80.
                pullDownOffset.floatValue = pullDownOffset.floatValue + dragAmount.y
            }
        }
    }
}
