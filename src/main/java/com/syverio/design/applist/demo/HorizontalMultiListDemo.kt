/*
 * Shows two side-by-side vertical lists that share one scroll controller under a scrollable top
 * area. A single controller is created first, then both lists' states are registered with it while
 * the screen is in composition. The outer Box routes nested scroll events through the controller's
 * connection. The layout is driven by the controller's scrollable state. Each LazyColumn is also
 * bound to the controller through the tracking modifier, so both lists take part in the same
 * scroll coordination.
 */
package com.syverio.design.applist.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.applist.AppScrollableLayout
import com.syverio.design.applist.rememberMultiListScrollController
import com.syverio.design.applist.strategy.trackAppMultiStrategyTouchList

/**
 * Velocity tracking is turned on for the controller; the same instance feeds the nested scroll
 * connection, the layout's scrollable state and both list modifiers below.
 */
@Composable
fun HorizontalMultiListDemo() {
    // 1. 创建并记住MultiListScrollController
    val controller = rememberMultiListScrollController(
        enableUsingVelocityTracker = true,
    )

    // 2. 创建两个列表的状态
    val leftListState = rememberLazyListState()
    // Each list needs its own state so the two columns keep separate scroll positions while still
    // being registered with the same controller.
    val rightListState = rememberLazyListState()

    // 3. 注册列表状态到控制器
    DisposableEffect(leftListState, rightListState) {
        // Registration runs when the effect enters composition, and again whenever either state
        // key changes.
        controller.registerListState(leftListState)
        controller.registerListState(rightListState)
        // onDispose removes the same two states that were registered, so a replaced or disposed
        // state is not left registered with the controller.
        onDispose {
            controller.unregisterListState(leftListState)
            controller.unregisterListState(rightListState)
        }
    }

    // 4. 生成两侧列表项数据
    val leftItems = List(30) { "左侧列表项 ${it + 1}" }
    // The lists are built on each composition with labels counted from 1, so index 0 shows "1" and
    // the right list ends at "50".
    val rightItems = List(50) { "右侧列表项 ${it + 1}" }

    // Placing nestedScroll on the Box that wraps the whole layout means scroll deltas from any
    // nested scrollable inside, including both lists, pass through the controller's connection.
    Box(
        modifier = Modifier
            .fillMaxSize()
            // 关键：为整个内容区域添加 nestedScroll
            .nestedScroll(connection = controller.nestedScrollConnection),
    ) {
        // The layout is given the controller's scrollableState, which keeps the top bar area and
        // the lists on one shared scroll state.
        AppScrollableLayout(
            scrollableState = controller.scrollableState,
            topBar = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .height(56.dp) // 标准 TopAppBar 高度
                        .background(MaterialTheme.colorScheme.primaryContainer)
                        .padding()
                ) {
                    // The hint text is limited to one line and centered inside the 56dp bar.
                    Text(
                        text = "可滚动顶部区域：拖动此处滚动",
                        maxLines = 1,
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            },
            pinnedHeader = {
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                ) {
                    // The pinned header slot holds only an empty Spacer, so it takes whatever size
                    // the layout gives it and draws nothing.
                    Spacer(
                        modifier = Modifier
                            .fillMaxSize(),
                    )
                }
            },
            content = {
                Row(
                    modifier = Modifier
                        .fillMaxSize(),
                ) {
                    // 左侧列表
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            // 将列表状态轨道与多列表控制器绑定
                            .trackAppMultiStrategyTouchList(
                                lazyListState = leftListState,
                                multiListScrollController = controller,
                            ),
                        state = leftListState,
                        contentPadding = PaddingValues(12.dp),
                        content = {
                            items(leftItems) { item ->
                                ListItem(
                                    text = item,
                                    color = MaterialTheme.colorScheme.primaryContainer,
                                    textColor = MaterialTheme.colorScheme.onPrimaryContainer
                                )
                            }
                        }
                    )

                    // 中间分隔线
                    Divider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp)
                            .padding(vertical = 8.dp),
                        color = MaterialTheme.colorScheme.outlineVariant
                    )

                    // 右侧列表
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            // 将列表状态轨道与多列表控制器绑定
                            .trackAppMultiStrategyTouchList(
                                lazyListState = rightListState,
                                multiListScrollController = controller,
                            ),
                        state = rightListState,
                        contentPadding = PaddingValues(12.dp),
                        content = {
                            items(rightItems) { item ->
                                ListItem(
                                    text = item,
                                    color = MaterialTheme.colorScheme.secondaryContainer,
                                    textColor = MaterialTheme.colorScheme.onSecondaryContainer
                                )
                            }
                        }
                    )
                }
            }
        )
    }
}

/**
 * The preview wraps the demo in a Surface so it is drawn on the theme background instead of a
 * transparent canvas.
 */
@Preview
@Composable
fun PreviewHorizontalMultiListDemo() {
    // The Surface fills the whole preview area so the demo's fillMaxSize modifiers have a
    // full-size area to measure against.
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = {
            HorizontalMultiListDemo()
        }
    )
}

/**
 * 列表项组件
 */
@Composable
private fun ListItem(text: String, color: Color, textColor: Color) {
    // Each row is a Card with 6dp of vertical padding on the outside and a fixed 72dp box inside,
    // so a row takes up 84dp in the list. Inside the card, the box fills the width with the given
    // container color, and the label text is centered both ways.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        content = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp)
                    .background(color),
                contentAlignment = Alignment.Center,
                content = {
                    Text(
                        text = text,
                        color = textColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                }
            )
        }
    )
}
