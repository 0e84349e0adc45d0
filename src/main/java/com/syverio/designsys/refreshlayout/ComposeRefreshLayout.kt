package com.syverio.designsys.refreshlayout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.zIndex
import com.syverio.designsys.refreshlayout.indicators.DefaultRefreshIndicator

/**
 * 下拉刷新布局容器组件
 * 
 * 提供下拉刷新功能的容器组件，支持多种动画样式，将刷新指示器和内容区域组合在一起。
 * 可以包裹任何 Compose 内容进行下拉刷新，刷新状态由外部传入。
 * 
 * @param refreshing 当前刷新状态（由外部管理）
 * @param onRefresh 仅在用户下拉触发时调用
 * @param modifier Modifier
 * @param style 刷新动画样式
 * @param enabled 是否启用下拉刷新功能
 * @param triggerFactor 触发阈值因子，乘以指示器高度得到实际触发阈值
 * @param maxHeightFactor 最大高度因子，乘以指示器高度得到实际最大高度
 * @param indicator 刷新指示器 Composable，接收 ComposeRefreshState 参数。
 * 内部会自动监听 indicatorHeight 的变化并更新布局高度，因此指示器的高度变化会立即反映在布局中。
 * @param content 被包裹的内容，支持任何 Composable。在下拉刷新过程中，内容会跟随下拉位置移动。
 * 
 * @see RefreshLayoutStyle 刷新动画样式
 * 
 * ## 基本使用
 * 
 * ```kotlin
 * var isRefreshing by remember { mutableStateOf(false) }
 * 
 * ComposeRefreshLayout(
 *     refreshing = isRefreshing,
 *     onRefresh = {
 *         // 仅在用户下拉时调用
 *         isRefreshing = true
 *         // 执行刷新操作
 *         scope.launch {
 *             delay(2000)
 *             // 刷新完成
 *             isRefreshing = false
 *         }
 *     },
 *     indicator = { state ->
 *         RefreshIndicator(refreshState = state)
 *     }
 * ) {
 *     // 内容区域（LazyColumn、LazyRow 等）
 *     LazyColumn {
 *         items(items) { item ->
 *             Text(text = item)
 *         }
 *     }
 * }
 * ```
 * 
 * ## 不同样式使用
 * 
 * ### Translate 样式（默认）
 * 
 * ```kotlin
 * // 头部和内容一起下移
 * ComposeRefreshLayout(
 *     refreshing = isRefreshing,
 *     onRefresh = { isRefreshing = true },
 *     style = RefreshLayoutStyle.Translate,
 *     indicator = { state ->
 *         RefreshIndicator(refreshState = state)
 *     }
 * ) {
 *     MyContent()
 * }
 * ```
 * 
 * ### FixedContent 样式
 * 
 * ```kotlin
 * // 内容固定，头部跟随下拉，头部在上层（遮挡内容）
 * ComposeRefreshLayout(
 *     refreshing = isRefreshing,
 *     onRefresh = { isRefreshing = true },
 *     style = RefreshLayoutStyle.FixedContent,
 *     indicator = { state ->
 *         RefreshIndicator(refreshState = state)
 *     }
 * ) {
 *     MyContent()
 * }
 * ```
 * 
 * ### FixedFront 样式
 * 
 * ```kotlin
 * // 内容不动，头部浮在内容前面（头部在上）
 * ComposeRefreshLayout(
 *     refreshing = isRefreshing,
 *     onRefresh = { isRefreshing = true },
 *     style = RefreshLayoutStyle.FixedFront,
 *     indicator = { state ->
 *         RefreshIndicator(refreshState = state)
 *     }
 * ) {
 *     MyContent()
 * }
 * ```
 * 
 * ### FixedBehind 样式
 * 
 * ```kotlin
 * // 头部固定在布局顶部，内容跟随下拉向下移动
 * ComposeRefreshLayout(
 *     refreshing = isRefreshing,
 *     onRefresh = { isRefreshing = true },
 *     style = RefreshLayoutStyle.FixedBehind,
 *     indicator = { state ->
 *         RefreshIndicator(refreshState = state)
 *     }
 * ) {
 *     MyContent()
 * }
 * ```
 * 
 * ## 完整示例
 * 
 * ```kotlin
 * @Composable
 * fun RefreshScreen() {
 *     var isRefreshing by remember { mutableStateOf(false) }
 *     val scope = rememberCoroutineScope()
 *     val data = remember { mutableStateListOf<String>() }
 *     
 *     ComposeRefreshLayout(
 *         refreshing = isRefreshing,
 *         onRefresh = {
 *             // 仅在用户下拉时调用
 *             isRefreshing = true
 *             scope.launch {
 *                 delay(2000)
 *                 data.clear()
 *                 data.addAll(List(20) { "Item $it" })
 *                 isRefreshing = false
 *             }
 *         },
 *         style = RefreshLayoutStyle.Translate,
 *         indicator = { state ->
 *             RefreshIndicator(refreshState = state)
 *         }
 *     ) {
 *         LazyColumn {
 *             items(data) { item ->
 *                 ListItem(
 *                     headlineContent = { Text(item) }
 *                 )
 *             }
 *         }
 *     }
 * }
 * ```
 * 
 * @see ComposeRefreshState 刷新状态对象
 */
@Composable
fun ComposeRefreshLayout(
    refreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    style: RefreshLayoutStyle = RefreshLayoutStyle.Translate,
    enabled: Boolean = true,
    triggerFactor: Float = 1f,
    maxHeightFactor: Float = 2.5f,
    indicator: @Composable (ComposeRefreshState) -> Unit = {
        DefaultRefreshIndicator(it)
    },
    content: @Composable () -> Unit
) {
    val scope = rememberCoroutineScope()
    // 使用 rememberUpdatedState 确保 onRefresh 回调总是最新的，避免闭包问题
    val currentOnRefresh = rememberUpdatedState(onRefresh)
    // 初始化为 1，实际值会在测量后更新
    var indicatorHeight by remember { mutableStateOf(1) }
    
    // 根据 indicatorHeight 直接计算 threshold 和 maxHeight
    val threshold = indicatorHeight * triggerFactor
    // With a measured height of 120 and the default factors, threshold = 120 and maxHeight = 300.
    val maxHeight = indicatorHeight * maxHeightFactor
    
    // 传入根据当前 indicatorHeight 计算出的 threshold
    val refreshState = rememberRefreshState(
        refreshing = refreshing,
        refreshTrigger = threshold,
        maxDrag = maxHeight
    )

    // 监听拖拽状态和刷新状态变化，动画回弹
    val isSwipeInProgress = refreshState.isSwipeInProgress
    val isRefreshing = refreshState.isRefreshing
    
    // Changing any key cancels the running animation and starts a new one. The threshold is
    // also a key, so a measured height change re-settles the offset.
    LaunchedEffect(
        isSwipeInProgress,
        isRefreshing,
        threshold
    ) {
        // 只在拖拽结束后执行回弹动画，拖拽过程中不干预偏移
        if (!refreshState.isSwipeInProgress) {
            if (refreshState.isRefreshing) {
                // 刷新中，回弹到 threshold（指示器完全展开）
                refreshState.animateOffsetTo(threshold)
            } else {
                // 刷新完成，回弹到 0
                refreshState.animateOffsetTo(0f)
            }
        }
    }

    // 创建或更新嵌套滚动连接器
    // 连接器按 refreshState 和 scope 缓存，enabled 和触发阈值在每次重组时更新
    val nestedScrollConnection = remember(refreshState, scope) {
        // The lambda reads currentOnRefresh.value at call time, so the cached connection always
        // invokes the latest onRefresh.
        ComposeRefreshNestedScrollConnection(refreshState, scope) { 
            // 使用 currentOnRefresh.value 确保总是调用最新的 onRefresh 回调
            currentOnRefresh.value()
        }
    }.apply {
        // These run on every recomposition, so a toggled enabled or a new threshold reaches the
        // remembered connection without rebuilding it.
        this.enabled = enabled
        this.refreshTrigger = threshold
    }

    // 主布局 Box
    Box(
        modifier = modifier
            .nestedScroll(nestedScrollConnection)
    ) {
        // 不同的 indicator 高度不同，因此在指示器布局完成后通过 onGloballyPositioned 获取 indicatorHeight，
        // threshold 和 maxHeight 随之按 indicatorHeight 的倍数重新计算

        // 刷新指示器
        Box(
            modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    // 从 onGloballyPositioned 获取 indicatorHeight
                    indicatorHeight = coordinates.size.height
                }
                // 当用户下拉时，indicator 的偏移会动态变化，
                // 如果不启用裁剪，指示器会超出内部边界而侵入内容区域。
                // 所以下拉距离不足 indicatorHeight 时裁剪指示器区域
                .let { currentModifier ->
                    if (shouldClipHeader(refreshState, indicatorHeight)) {
                        // clipToBounds comes before offset, so the shifted header is cut to its
                        // unshifted bounds (0 to indicatorHeight). For example, with Translate, a
                        // height of 120 and an offset of 40, the header is placed at -80..40 and
                        // only 0..40 shows, so nothing is drawn above the layout's top edge.
                        currentModifier.clipToBounds()
                    } else {
                        // Once the offset reaches indicatorHeight, the header lies at or below the
                        // top edge, so the clip is dropped. This lets it show in full while
                        // overscrolling, e.g. at an offset of 200 it spans 80..200, past its
                        // original bounds.
                        currentModifier
                    }
                }
                // 根据不同的样式应用偏移和 zIndex 控制
                .offset {
                    // Because the lambda reads indicatorOffset during placement, each drag step
                    // re-places the header without recomposing.
                    calculateHeaderOffset(style, refreshState, indicatorHeight)
                }
                .zIndex(getHeaderZIndex(style))
        ) {
            indicator(refreshState)
        }

        // 内容区域
        Box(
            modifier = Modifier
                // 根据不同的样式应用不同的偏移
                .offset {
                    calculateContentOffset(style, refreshState)
                }
        ) {
            content()
        }
    }
}

/**
 * 判断是否应该启用 header 区域裁剪。
 * 
 * 当用户下拉时，indicator 的偏移会动态变化（从 0 到 indicatorHeight），
 * 如果不启用裁剪，指示器会超出内部边界而侵入内容区域。
 * 
 * @param refreshState 刷新状态
 * @param indicatorHeight 指示器的实际高度
 * @return 下拉距离小于 indicatorHeight 时返回 true，否则返回 false
 */
private fun shouldClipHeader(
    refreshState: ComposeRefreshState,
    indicatorHeight: Int
): Boolean {
    // This compares the raw float offset, while the placement offsets truncate it with toInt, so
    // 119.6 against a height of 120 still clips.
    return refreshState.indicatorOffset < indicatorHeight
}

/**
 * 根据刷新样式获取 header 的 zIndex。
 * FixedContent 和 FixedFront 样式的 header 需要设置更高的 zIndex 确保在内容上层显示。
 * 
 * @param style 刷新动画样式
 * @return header 的 zIndex 值
 */
private fun getHeaderZIndex(style: RefreshLayoutStyle): Float {
    // This has an else branch, so a new style silently gets 0f. At 0f the content Box, declared
    // later, draws over the header. That is what lets FixedBehind reveal the fixed header from
    // behind the moving content.
    return when (style) {
        RefreshLayoutStyle.FixedFront,
        RefreshLayoutStyle.FixedContent -> 1f // 这些样式 header 在上层
        else -> 0f
    }
}

/**
 * 根据刷新样式和当前下拉距离计算 header 的偏移。
 * 
 * FixedContent 和 Translate 样式的偏移为：指示器偏移量 - indicatorHeight，
 * 初始位置为 (0, -indicatorHeight)；FixedFront 和 FixedBehind 样式的 header 不移动。
 * 
 * @param style 刷新动画样式
 * @param refreshState 当前刷新状态
 * @param indicatorHeight 指示器的实际高度
 * @return header 的偏移量
 */
private fun calculateHeaderOffset(
    style: RefreshLayoutStyle,
    refreshState: ComposeRefreshState,
    indicatorHeight: Int
): IntOffset {
    // There is no else branch, so a new RefreshLayoutStyle value will not compile until it is
    // handled here.
    return when (style) {
        RefreshLayoutStyle.FixedFront -> {
            // FixedFront: 固定在布局顶部，不移动（zIndex 为 1f，在内容上层）
            // 忽略 indicatorOffset，让 header 保持原始位置
            IntOffset(0, 0)
        }
        // At an offset of 0 the header sits fully above the layout at -indicatorHeight. At an
        // offset equal to indicatorHeight it reaches y = 0.
        RefreshLayoutStyle.FixedContent -> {
            // FixedContent: 固定内容区域，内容不移动，头部跟随下拉
            // header 在上层（zIndex = 1f），跟随下拉移动
            IntOffset(0, refreshState.indicatorOffset.toInt() - indicatorHeight)
        }
        RefreshLayoutStyle.FixedBehind -> {
            // FixedBehind: 固定头部布局，内容向下移动
            // header 固定在顶部，不随 indicatorOffset 变化
            IntOffset(0, 0)
        }
        // The header's bottom edge sits at indicatorOffset, the same y as the content's top edge,
        // so the two stay joined.
        RefreshLayoutStyle.Translate -> {
            // Translate: 平移显示，头部和内容一起下移
            // 内容通过 calculateContentOffset 同步下移
            IntOffset(0, refreshState.indicatorOffset.toInt() - indicatorHeight)
        }
    }
}

/**
 * 根据刷新样式和当前下拉距离计算 content 的偏移。
 * 
 * Translate 和 FixedBehind 样式需要内容随下拉同步下移，
 * 其他样式的内容保持固定。
 * 
 * @param style 刷新动画样式
 * @param refreshState 当前刷新状态
 * @return content 的偏移量
 */
private fun calculateContentOffset(
    style: RefreshLayoutStyle,
    refreshState: ComposeRefreshState
): IntOffset {
    // There is no else branch here either, so every style must choose its content offset
    // explicitly.
    return when (style) {
        RefreshLayoutStyle.FixedContent,
        RefreshLayoutStyle.FixedFront -> {
            // FixedContent 和 FixedFront: 内容不移动，保持固定
            IntOffset(0, 0)
        }
        RefreshLayoutStyle.FixedBehind -> {
            // FixedBehind: 内容向下移动（整体 content 下移）
            IntOffset(0, refreshState.indicatorOffset.toInt())
        }
        RefreshLayoutStyle.Translate -> {
            // Translate: 内容随头部下移，一起平移
            IntOffset(0, refreshState.indicatorOffset.toInt())
        }
    }
}
