/*
 * Allows header expansion only when a single list is scrolled to its first item; collapse is
 * always allowed.
 */
package com.syverio.design.applist.strategy

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState

/**
 * 检查单个 ListState 滚动位置的策略
 */
class SingleListScrollCheckStrategy(
    private val listState: LazyListState?,
    private val requireFirstItemFullyVisible: Boolean = true,
    private val debug: Boolean = false
) : ListScrollCheckStrategy {
    override fun shouldAllowHeaderExpand(): Boolean {
        // A null list state never blocks expansion.
        if (listState == null) return true

        // 检查第一项是否可见（可要求完全可见）
        val isFirstItemVisible = if (requireFirstItemFullyVisible) {
            // Strict mode: index 0 with offset 40 returns false, because the offset must also be
            // 0.
            listState.firstVisibleItemIndex == 0 &&
                    listState.firstVisibleItemScrollOffset == 0
        } else {
            // Lenient mode: that same state returns true, because only the index is checked.
            listState.firstVisibleItemIndex == 0
        }

        if (debug) {
            Log.d("AppScroll", "Should allow expand: $isFirstItemVisible (index=${listState.firstVisibleItemIndex}, offset=${listState.firstVisibleItemScrollOffset})")
        }

        return isFirstItemVisible
    }

    override fun shouldAllowHeaderCollapse(): Boolean {
        // 收起不需要检查列表滚动位置
        return true
    }
}
