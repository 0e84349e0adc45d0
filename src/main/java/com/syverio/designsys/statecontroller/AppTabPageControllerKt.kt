@file:JvmName("AppTabPageControllerKt")

package com.syverio.designsys.statecontroller

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable

/**
 * Composable fun rememberAppTabPageController
 * 用于创建和管理一个可恢复的 [AppTabPageController] 实例，处理 HorizontalPager 和 TabRow 的选中状态。
 *
 * @param tabs Tab 标识列表
 * @param initialTabIndex 初始选中的 Tab 索引
 * @return 返回一个保存并恢复状态的 [AppTabPageController] 实例
 */
@Composable
fun <T> rememberAppTabPageController(
    tabs: List<T>,
    initialTabIndex: Int = 0
): AppTabPageController<T> {
    // 获取与当前组合绑定的协程作用域
    val scope = rememberCoroutineScope()

    // 初始化 PagerState
    val pagerState = rememberPagerState(
        initialPage = initialTabIndex
    ) { tabs.size }

    // 使用 rememberSaveable 保存并恢复 AppTabPageController 实例
    return rememberSaveable(
        tabs, tabs.size, initialTabIndex,
        saver = AppTabPageController.Saver(tabs, scope, pagerState)
    ) {
        // Runs on first composition, or when tabs, tabs.size or initialTabIndex change, discarding
        // the saved controller. On recreation, the saver rebuilds the controller from the saved
        // index instead, reusing this scope and pagerState.
        AppTabPageController(
            tabs = tabs,
            pagerState = pagerState,
            initialTabIndex = initialTabIndex,
            coroutineScope = scope
        )
    }
}
