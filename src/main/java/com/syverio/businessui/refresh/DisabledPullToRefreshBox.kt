/*
 * Shows the given content either in a plain full-size Box or in a Material3 PullToRefreshBox,
 * chosen by the disabled flag, so callers can switch the pull gesture off without changing their
 * layout code.
 */
package com.syverio.businessui.refresh

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * 针对 [PullToRefreshBox] 内部实现的封装：
 *   1. disabled 为 true 时关闭下拉刷新，只用 Box 铺满显示内容
 */
@Composable
fun DisabledPullToRefreshBox(
    modifier: Modifier = Modifier,
    disabled: Boolean,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    content: @Composable () -> Unit
) {
    // Remembered before the branch, so the same state survives when disabled flips.
    val state = rememberPullToRefreshState()
    if (disabled) {
        // Only this branch adds fillMaxSize; the enabled branch passes the modifier unchanged.
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            content()
        }
    } else {
        // isRefreshing and onRefresh are read only here, so while disabled no indicator is shown
        // even if isRefreshing is true.
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = onRefresh,
            modifier = modifier,
            state = state,
            content = {
                content()
            }
        )
    }
}
