/*
 * Decides, for each emitted item index, whether the global collapse control should show, then logs
 * the end-insert and collapse flags. Collapse shows only when an item is expanded (expandIndex is
 * not -1), the emitted index equals both expandIndex and the last visible index, and the
 * end-insert content is hidden. For example, expandIndex 4, value 4 and last visible 4 gives true,
 * while value 3 gives false.
 */
package com.syverio.main.reader.short_

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.syverio.common.util.Logger
import com.syverio.main.shortReader.ShortReaderContract
import kotlinx.coroutines.flow.FlowCollector

private class ShortReaderEndInsertCollector(
    private val uiStateDelegate: State<ShortReaderContract.UiState>,
    private val lastVisibleItemIndexDelegate: State<Int>,
    private val endInsertContentVisibleDelegate: MutableState<Boolean>,
    private val showCollapseDelegate: MutableState<Boolean>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        setShowCollapse(showCollapseDelegate, shortReaderUiState(uiStateDelegate).expandIndex != -1
                && value == shortReaderUiState(uiStateDelegate).expandIndex
                && value == lastVisibleItemIndex(lastVisibleItemIndexDelegate)
                && !isEndInsertContentVisible(endInsertContentVisibleDelegate))
        Logger.e("短篇阅读器-末尾插入内容是否可见${isEndInsertContentVisible(endInsertContentVisibleDelegate)} 是否展示全局收起${isShowCollapse(showCollapseDelegate)}")
    }
}
