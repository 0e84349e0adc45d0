/*
 * Builds a collapsible header over a list grouped by section. A nested-scroll connection
 * intercepts drags before the list sees them and moves headerHeight, in pixels, between minHeight
 * and maxHeight. headerHeight drives the rest: the list's top padding, the offset of the sticky
 * section title, the height of the header Surface, and collapseProgress. collapseProgress fades
 * the expanded content out and the collapsed content in. A derived section index follows the
 * list's first visible item, and an effect copies that section's title into the sticky header
 * state.
 */
package com.syverio.designsys.collapsible

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * 增强型可折叠组件
 * @param title 主标题（将显示在展开头部）
 * @param minHeight 折叠时高度（例如 64.dp）
 * @param maxHeight 展开高度（例如 200.dp）
 * @param sections 小节数据列表（每个小节包含标题、项目和起始索引）
 * @param modifier 外层Modifier
 */
@Composable
fun EnhancedCollapsibleComponent(
    title: String,
    minHeight: Dp = 64.dp,
    maxHeight: Dp = 200.dp,
    sections: List<CollapsibleSection> = emptyList(),
    modifier: Modifier = Modifier
) {
    // All heights are converted to pixels once per composition, so scroll deltas, which arrive in
    // pixels, can be compared and clamped directly.
    val density = LocalDensity.current
    val headerHeightPx = with(density) { maxHeight.toPx() }
    val minHeightPx = with(density) { minHeight.toPx() }
    // scrollRange is how far the header can shrink; with 200.dp and 64.dp at density 2 it is 400 -
    // 128 = 272 px.
    val scrollRange = headerHeightPx - minHeightPx
    
    // 组件状态
    var headerHeight by remember { mutableStateOf(headerHeightPx) }
    // 0 means fully expanded and 1 fully collapsed; at density 1 with the defaults, headerHeight
    // 132 gives (200 - 132) / 136 = 0.5.
    val collapseProgress = ((headerHeightPx - headerHeight) / scrollRange).coerceIn(0f, 1f)
    
    // 懒加载列表状态
    val lazyListState = rememberLazyListState()
    // derivedStateOf notifies readers only when the computed index changes, not on every scrolled
    // pixel.
    val currentSectionIndex by remember {
        derivedStateOf {
            // 找到当前可见项目所在的section
            val firstVisibleIndex = lazyListState.firstVisibleItemIndex
            // A section's range covers its header item plus its rows, so a section starting at 0
            // with 3 items spans indices 0..3, and the next one starts at 4.
            val sectionIndex = sections.indexOfFirst { section ->
                firstVisibleIndex in section.startIndex..(section.startIndex + section.items.size)
            }
            // Falls back to 0 when no section matches, including when sections is empty, so every
            // use below still bound-checks before indexing.
            if (sectionIndex >= 0) sectionIndex else 0
        }
    }

    // The scope is tied to this composition, so scrolls launched from the buttons are cancelled if
    // the component leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // 动画状态 - 展开内容随折叠进度淡出
    val expandedContentAlpha by animateFloatAsState(
        targetValue = (1f - collapseProgress * 1.2f),
        label = "ExpandedContentAlpha"
    )

    // 折叠状态下内容的淡入动画
    val collapsedContentAlpha by animateFloatAsState(
        targetValue = collapseProgress,
        label = "CollapsedContentAlpha"
    )

    // 用于全局sticky section header的状态
    val stickyHeaderState = remember { mutableStateOf<String?>(null) }

    // Keyed on the index, so the sticky title changes only when the section does; until this first
    // runs the state is null and no sticky header is drawn.
    LaunchedEffect(currentSectionIndex) {
        if (sections.isNotEmpty() && currentSectionIndex < sections.size) {
            stickyHeaderState.value = sections[currentSectionIndex].title
        }
    }

    // Remembered once; the object reaches headerHeight and lazyListState through their state
    // holders, so it sees current values on every call.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Runs before the list scrolls, for drags and flings alike because source is not
             * checked; whatever is returned as consumed is withheld from the list.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // The list counts as at the top only when index 0 is first and has no scroll
                // offset.
                val isAtTop = lazyListState.firstVisibleItemIndex <= 0 && lazyListState.firstVisibleItemScrollOffset <= 0

                // 列表在顶部且向下拖动时，优先展开头部，只消耗头部实际增加的高度
                if (isAtTop && available.y > 0) {
                    // Positive y drags the content down; header at 150 px, max 200, available 80
                    // gives newHeight 200 and consumed 50, and the remaining 30 passes to the
                    // list.
                    val unscrollHeight = headerHeight + available.y
                    val newHeight = unscrollHeight.coerceIn(minHeightPx, headerHeightPx)
                    val consumed = newHeight - headerHeight
                    headerHeight = newHeight
                    return Offset(0f, consumed)
                }

                // 其余情况：仅向上拖动时折叠头部，只消耗头部实际变化的高度
                val delta = available.y.coerceAtMost(0f)
                // Positive available.y was zeroed above, so away from the top a downward drag
                // leaves the header alone and the list scrolls first; the header only regrows once
                // the list is back at the top.
                val newHeight = (headerHeight + delta).coerceIn(minHeightPx, headerHeightPx)
                // When the clamp absorbs only part of delta, only that part is reported as
                // consumed, and the rest reaches the list.
                val consumed = if (newHeight != headerHeight) {
                    // Negative when collapsing: header at 80 px, min 64 and delta -30 give
                    // newHeight 64 and absorbed -16, so -14 still scrolls the list.
                    val absorbed = newHeight - headerHeight
                    headerHeight = newHeight
                    absorbed
                } else if ((delta < 0 && headerHeight > minHeightPx) || (delta > 0 && headerHeight < headerHeightPx)) {
                    delta
                } else {
                    0f
                }
                // Only y is ever consumed; x always passes through to the list.
                return Offset(0f, consumed)
            }
        }
    }

    // Children stack by zIndex: the list at 0, the sticky title at 1 and the header Surface at 2,
    // so the header covers both of the others.
    Box(
        modifier = modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection)
    ) {
        // 内容区域 - 按section分组的LazyColumn
        val listContentPadding = with(density) { headerHeight.toDp() }
        // Top padding equals headerHeight, so the first item starts just below the header, and the
        // padding shrinks as the header collapses.
        LazyColumn(
            state = lazyListState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(top = listContentPadding)
        ) {
            // Each section adds one header item followed by section.items.size rows, which is the
            // layout the ranges in currentSectionIndex count on.
            sections.forEach { section ->
                // 每个小节前的头部区域
                item {
                    SectionHeader(
                        title = section.title,
                        color = section.color
                    )
                }
                items(section.items.size) { idx ->
                    SectionContentItems(section)
                }
            }
        }
        
        // 应用于滚动时的粘性分区标题
        stickyHeaderState.value?.let { currentTitle ->
            val sectionForTitle = sections.firstOrNull { it.title == currentTitle }
            
            // The color is looked up by title, so with duplicate titles the first section's color
            // is used, and with no match primaryContainer is used; the pixel offset of
            // headerHeight keeps this title pinned to the header's bottom edge.
            SectionHeader(
                title = currentTitle,
                color = sectionForTitle?.color ?: MaterialTheme.colorScheme.primaryContainer,
                modifier = Modifier
                    .fillMaxWidth()
                    .offset { IntOffset(0, headerHeight.roundToInt()) }
                    .zIndex(1f)
            )
        }
        
        // 折叠头部 - 不透明区域，覆盖在列表内容之上
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(with(density) { headerHeight.toDp() })
                .zIndex(2f),
            color = MaterialTheme.colorScheme.primary,
            shadowElevation = 4.dp
        ) {
            // 添加一个独立的容器来管理内容过渡
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // 展开状态内容 - 随折叠进度淡出
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp)
                        .alpha(expandedContentAlpha),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The 1.2 factor on the expanded column's alpha target makes this title reach
                    // zero at about 0.83 progress, before the collapsed title is fully opaque.
                    Text(
                        text = title,
                        color = MaterialTheme.colorScheme.onPrimary,
                        style = MaterialTheme.typography.headlineMedium
                    )
                    
                    Spacer(modifier = Modifier.height(16.dp))
                    
                    // Three buttons are created; only index 0 and index 1 launch a scroll, and
                    // index 1 does so only when there is a section.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        // 动态生成章节按钮
                        repeat(3) { index ->
                            FilledTonalButton(
                                onClick = {
                                    if (index == 0) {
                                        coroutineScope.launch {
                                            // headerHeight is a local delegated var, so it is
                                            // passed as a setter lambda for the callee to assign.
                                            scrollToHeader(lazyListState, headerHeightPx, { headerHeight = it })
                                        }
                                    } else if (index == 1 && sections.isNotEmpty()) {
                                        coroutineScope.launch {
                                            scrollToSection(lazyListState, sections)
                                        }
                                    }
                                },
                                colors = ButtonDefaults.filledTonalButtonColors(
                                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                                    contentColor = MaterialTheme.colorScheme.onPrimaryContainer
                                )
                            ) {
                                SectionButtonLabel(index)
                            }
                        }
                    }
                    
                    // The size check keeps the index in bounds if sections is shorter than the
                    // list currentSectionIndex was derived from.
                    if (sections.isNotEmpty() && currentSectionIndex < sections.size) {
                        Text(
                            text = "当前章节: ${sections[currentSectionIndex].title}",
                            modifier = Modifier.padding(top = 8.dp),
                            color = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.7f),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }

                // 折叠状态内容 - 随折叠进度淡入
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .fillMaxWidth()
                        .height(minHeight)
                        .alpha(collapsedContentAlpha),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The collapsed title sits in a box minHeight tall, centered vertically in the
                    // header, so once fully collapsed that box fills the header exactly.
                    Text(
                        text = title,
                        modifier = Modifier.padding(start = 16.dp),
                        color = MaterialTheme.colorScheme.onPrimary,
                        style = MaterialTheme.typography.titleMedium
                    )
                    
                    // 显示当前章节信息
                    if (collapseProgress > 0.7f && sections.isNotEmpty() && currentSectionIndex < sections.size) {
                        // Shown only past 0.7 progress; at density 1 with the defaults, that means
                        // headerHeight is below 200 - 95.2 = 104.8 px.
                        val sectionTitle = sections[currentSectionIndex].title
                        Text(
                            text = sectionTitle,
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(end = 16.dp),
                            color = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.7f),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
                
                // 添加提示文本 - 用于用户指明可下拉展开
                if (collapseProgress > 0.9f) {
                    // Drawn past 0.9 progress, which is below 77.6 px at density 1 with the
                    // defaults; it stays aligned to the header's bottom whatever the header's
                    // height.
                    Text(
                        text = "↓ 下拉展开",
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 4.dp),
                        color = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}

/**
 * 粘性的小节标题
 */
@Composable
private fun SectionHeader(
    title: String,
    color: Color,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first and fillMaxWidth after it, so every header spans the full
    // width; the sticky copy adds its offset and zIndex through that modifier.
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = color,
        shadowElevation = 2.dp
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
