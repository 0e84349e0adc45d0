/*
 * Shares one NestedScrollManager and one NestedScrollConnection with a subtree through composition
 * locals. NestedScrollProvider must wrap the others: it remembers the manager, builds the
 * connection from the outer LazyListState and the manager's active index, and provides both.
 * NestedScrollWrapper and useNestedScrollManager read those locals and throw when no manager is
 * present. On every pre-scroll the connection re-reads the active index and the outer list
 * position, and each branch returns Offset.Zero, so the child keeps the whole delta.
 */
package com.syverio.design.list

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll

/**
 * Both locals default to null, which is how the wrapper and useNestedScrollManager detect that
 * they are running outside a provider.
 */
val LocalNestedScrollManager =
    compositionLocalOf<NestedScrollManager?> { null }
val LocalNestedScrollConnection =
    compositionLocalOf<NestedScrollConnection?> { null }


@Composable
fun rememberNestedScrollManager(): NestedScrollManager {
    // remember keeps one manager for as long as this call site stays in the composition, so
    // recomposition does not reset its state.
    return remember { NestedScrollManager() }
}


@Composable
private fun createNestedScrollConnection(
    outerListState: LazyListState,
    scrollManager: NestedScrollManager
): NestedScrollConnection {

    // The index read here is the remember key, so a new connection object is built whenever it
    // differs on recomposition; onPreScroll still re-reads the live value at scroll time.
    val activeScrollIndex = scrollManager.activeScrollIndex.value
    return remember(activeScrollIndex) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val activeIndex = scrollManager.activeScrollIndex.value
                // Returning zero from onPreScroll consumes nothing, so the child keeps the
                // whole delta to scroll while no index is active.
                if (activeIndex == null) {
                    return Offset.Zero
                }

                // 存在活动的内部滚动容器时，不消费任何预滚动距离
                if (outerListState.firstVisibleItemIndex == 0 &&
                    outerListState.firstVisibleItemScrollOffset == 0 && available.y > 0f
                ) {
                    return Offset.Zero
                }
                return Offset.Zero
            }
        }
    }
}


/**
 * 嵌套滚动包装组件
 * 为子组件提供嵌套滚动管理功能
 *
 * @param modifier 修饰符
 * @param index 当前滚动容器的索引
 * @param content 包装的内容，接收两个参数：
 *  - isActive: 当前是否为活动滚动容器
 *  - modifier: 用于处理嵌套滚动的修饰符
 */
@Composable
fun NestedScrollWrapper(
    modifier: Modifier = Modifier,
    index: Int,
    content: @Composable (isActive: Boolean, modifier: Modifier) -> Unit
) {
    // Fails at composition instead of rendering without a manager, so this wrapper only works
    // under NestedScrollProvider.
    val scrollManager = LocalNestedScrollManager.current
        ?: throw IllegalStateException("NestedScrollWrapper must be used within a NestedScrollProvider")
    val isActive = scrollManager.isActiveScroll(index)
    val connection = LocalNestedScrollConnection.current

    // Without a provided connection the caller's modifier passes through unchanged, but the
    // content still receives isActive.
    content(
        isActive,
        if (connection != null) modifier.nestedScroll(connection) else modifier
    )
}

/**
 * 顶层提供者，需要包在最外层
 */
@Composable
fun NestedScrollProvider(
    outerListState: LazyListState,
    content: @Composable () -> Unit
) {
    val scrollManager = rememberNestedScrollManager()
    // The manager has to exist first because the connection reads its active index as a key.
    val scrollConnection = createNestedScrollConnection(outerListState, scrollManager)
    CompositionLocalProvider(
        LocalNestedScrollManager provides scrollManager,
        LocalNestedScrollConnection provides scrollConnection,
    ) {
        content()
    }
}

@Composable
fun useNestedScrollManager(): NestedScrollManager {
    // Same lookup as NestedScrollWrapper, for code that needs the manager without wrapping
    // content.
    return LocalNestedScrollManager.current
        ?: throw IllegalStateException("useNestedScrollManager must be called within a NestedScrollProvider")
}
