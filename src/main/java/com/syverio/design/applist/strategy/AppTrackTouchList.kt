/*
 * Pointer-input modifiers that make a LazyListState the active list of a
 * MultiListScrollCheckStrategy whenever a pointer is pressed on the modified element. The strategy
 * then judges header expansion by the list being touched. One overload takes the strategy
 * directly. The other reads it from an AppScrollController on every press.
 */
package com.syverio.design.applist.strategy

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import com.syverio.design.applist.AppScrollController

/**
 * 跟踪触摸的列表修饰符1
 */
fun Modifier.trackAppMultiStrategyTouchList(
    listState: LazyListState,
    multiListStrategy: MultiListScrollCheckStrategy
): Modifier = this.pointerInput(listState) {
    awaitPointerEventScope {
        while (true) {
            val event = awaitPointerEvent()
            if (event.changes.any { it.pressed }) {
                multiListStrategy.setActiveListState(listState)
            }
        }
    }
}

/**
 * 跟踪触摸的列表修饰符2
 */
fun Modifier.trackAppMultiStrategyTouchList(
    listState: LazyListState,
    controller: AppScrollController
): Modifier = this.pointerInput(listState) {
    awaitPointerEventScope {
        while (true) {
            val event = awaitPointerEvent()
            if (event.changes.any { it.pressed }) {
                // If the controller's current strategy is not a MultiListScrollCheckStrategy, the
                // press is ignored.
                val strategy = controller.scrollCheckStrategy as? MultiListScrollCheckStrategy
                strategy?.setActiveListState(listState)
            }
        }
    }
}
