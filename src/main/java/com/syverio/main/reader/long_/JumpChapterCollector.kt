/*
 * Collects UI effects and, for a JumpChapter effect, scrolls the lazy list straight to the
 * matching chapter.
 */
package com.syverio.main.reader.long_

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.syverio.main.longReader.LongReaderContract
import kotlinx.coroutines.flow.FlowCollector

internal class JumpChapterCollector(
    private val lazyListState: LazyListState,
    private val uiState: State<LongReaderContract.UiState>
) : FlowCollector<LongReaderContract.UiEffect> {
    override suspend fun emit(value: LongReaderContract.UiEffect) {
        when (value) {
            is LongReaderContract.UiEffect.JumpChapter -> {
                // The data list is read at emit time, and its position is used directly as the
                // lazy list item index.
                val index = uiState.value.data.indexOfFirst { it.id == value.chapterId }
                // indexOfFirst gives -1 when no chapter has that id, and then no scroll happens.
                if (index > -1) {
                    lazyListState.scrollToItem(index)
                }
            }
        }
    }
}
