/*
 * Tracks several lists through weak references and decides header expansion from whichever list
 * was made active last, usually by a touch modifier. Registration skips duplicates by identity.
 * Unregistering also clears the active list if it matches. Collapse is always allowed.
 */
package com.syverio.design.applist.strategy

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import java.lang.ref.WeakReference

/**
 * 显式管理列表的滚动检查策略
 */
class MultiListScrollCheckStrategy(
    private val debug: Boolean = false
) : ListScrollCheckStrategy {
    /**
     * Weak references let registered lists be garbage collected; cleared entries are pruned on
     * register, unregister and expand checks.
     */
    private val listStates = mutableListOf<WeakReference<LazyListState>>()
    /**
     * Held strongly, unlike the registry, until it is replaced or unregistered.
     */
    private var activeListState: LazyListState? = null

    /**
     * 注册列表
     */
    fun registerListState(listState: LazyListState) {
        cleanupReferences() // 清理已回收的引用
        if (!listStates.any { it.get() === listState }) {
            listStates.add(WeakReference(listState))
        }
    }

    /**
     * 取消注册列表
     */
    fun unregisterListState(listState: LazyListState) {
        listStates.removeAll { weakRef ->
            weakRef.get() === listState || weakRef.get() == null
        }
        if (activeListState === listState) {
            activeListState = null
        }
    }

    /**
     * 设置当前活跃的列表，如果列表没有注册则进行注册
     */
    fun setActiveListState(listState: LazyListState?) {
        // Passing null clears the active list, which allows expansion again.
        activeListState = listState

        // 确保活跃列表已注册
        if (listState != null && listStates.none { it.get() === listState }) {
            registerListState(listState)
        }

        if (debug) {
            Log.d("AppScroll", "活跃列表已更新: $listState")
        }
    }

    /**
     * 清理已回收的引用
     */
    private fun cleanupReferences() {
        listStates.removeAll { it.get() == null }
    }

    /**
     * With no active list the result is true; otherwise the active list must be at index 0 with
     * offset 0, so index 0 with offset 12 returns false.
     */
    override fun shouldAllowHeaderExpand(): Boolean {
        cleanupReferences()

        // 仅检查当前活跃的列表是否在顶部
        val isActiveListAtTop = activeListState?.let { listState ->
            val isAtTop = listState.firstVisibleItemIndex == 0 &&
                    listState.firstVisibleItemScrollOffset == 0

            if (debug) {
                Log.d(
                    "AppScroll",
                    "活跃列表首项可见性检查: $isAtTop (index=${listState.firstVisibleItemIndex}, offset=${listState.firstVisibleItemScrollOffset})"
                )
            }

            isAtTop
        } ?: true  // 如果没有活跃列表，允许展开

        if (debug) {
            Log.d("AppScroll", "允许头部展开: $isActiveListAtTop")
        }

        return isActiveListAtTop
    }

    override fun shouldAllowHeaderCollapse(): Boolean = true
}
