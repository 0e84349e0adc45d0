/*
 * Shows two tabbed lists under one header layout, each keeping its own scroll position. Two
 * saveable LazyListStates are created once and registered with a shared multi-list scroll
 * controller while this composable stays in the composition. Whenever the tab changes, the state
 * matching the selected tab is handed to the controller as the active one. Only the selected tab's
 * LazyColumn is composed, and the surrounding Box routes nested scroll events through the
 * controller's connection.
 */
package com.syverio.design.applist.demo

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import com.syverio.design.applist.AppScrollableLayout
import com.syverio.design.applist.rememberMultiListScrollController

/**
 * 多列表滚动示例 - 在不同Tab间切换时滚动状态保持独立
 */
@Composable
fun MultiListExample() {
    val controller = rememberMultiListScrollController(
        hasHeader = true
    )
    
    // 为两个Tab创建独立的列表状态
    val listState1 = rememberSaveable(saver = LazyListState.Saver) { LazyListState() }
    // LazyListState.Saver keeps the first visible item index and offset, so both positions survive
    // activity recreation such as rotation.
    val listState2 = rememberSaveable(saver = LazyListState.Saver) { LazyListState() }
    
    // 当前选中的Tab
    var selectedTab by remember { mutableStateOf(0) }
    
    // 使用 DisposableEffect 处理注册和注销
    DisposableEffect(listState1, listState2) {
        // The effect is keyed on both state objects, so registration runs once on entry and again
        // only if an instance changes, with onDispose unregistering the old pair first.
        controller.registerListState(listState1)
        controller.registerListState(listState2)
        
        onDispose {
            controller.unregisterListState(listState1)
            controller.unregisterListState(listState2)
        }
    }
    
    // 监听 Tab 切换，更新当前活跃的列表
    LaunchedEffect(selectedTab) {
        // Runs on first composition and again on every change of selectedTab, cancelling the
        // previous run; index 0 picks listState1 and index 1 picks listState2.
        controller.setActiveListState(
            when (selectedTab) {
                0 -> listState1
                1 -> listState2
                else -> null
            }
        )
    }
    
    // nestedScroll on this Box lets scroll deltas from the LazyColumn descendants reach
    // controller.nestedScrollConnection before and after the list consumes them.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(controller.nestedScrollConnection)
    ) {
        // The layout receives the same controller's scrollableState, so the header and both lists
        // are coordinated through one controller object.
        AppScrollableLayout(
            controller = controller.scrollableState,
            header = {
                TabRow(
                    selectedTabIndex = selectedTab
                ) {
                    // A tap only writes selectedTab; the LaunchedEffect above and the key block
                    // below both react to that change.
                    Tab(
                        selected = selectedTab == 0,
                        onClick = { 
                            selectedTab = 0
                        },
                        text = { Text("列表1") }
                    )
                    Tab(
                        selected = selectedTab == 1,
                        onClick = { 
                            selectedTab = 1
                        },
                        text = { Text("列表2") }
                    )
                }
            },
            pinnedHeader = { },
            content = {
                Column {
                    // weight(1f) gives the list whatever height the Column has left.
                    Box(modifier = Modifier.weight(1f)) {
                        // key(selectedTab) discards the previous tab's LazyColumn and builds a new
                        // one, which restores its position from the remembered state rather than
                        // from the dropped composition.
                        key(selectedTab) {
                            when (selectedTab) {
                                0 -> {
                                    LazyColumn(
                                        state = listState1
                                    ) {
                                        // Rows have no explicit keys, so each is identified by
                                        // index 0 to 49 and labelled 1 to 50.
                                        items(50) { index ->
                                            Text(
                                                text = "列表1 - 项目 ${index + 1}",
                                                modifier = Modifier.padding(8.dp)
                                            )
                                        }
                                    }
                                }
                                1 -> {
                                    LazyColumn(
                                        state = listState2
                                    ) {
                                        // Same 50 rows as the first tab with a different label, so
                                        // the two positions are tracked separately despite
                                        // identical layout.
                                        items(50) { index ->
                                            Text(
                                                text = "列表2 - 项目 ${index + 1}",
                                                modifier = Modifier.padding(8.dp)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        )
    }
}
