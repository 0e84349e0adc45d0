/*
 * Divides each emitted value by the size of the first visible list item, clamps the result to 0–1
 * and sends it to the view model as a ChangeReadingProgress intent.
 */
package com.syverio.main.reader.long_

import androidx.compose.foundation.lazy.LazyListState
import com.syverio.main.longReader.LongReaderContract
import com.syverio.main.longReader.LongReaderVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class ReadingProgressCollector(
    private val lazyListState: LazyListState,
    private val vm: LongReaderVM,
    private val scope: CoroutineScope
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // With no visible items the emission is dropped and no progress is sent.
        val firstItem = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull() ?: return
        // For example, 300 over a 1200-unit item gives 0.25, and 1500 is capped at 1.
        val progress =
            (value.toFloat() / firstItem.size).coerceIn(0f, 1f)
        handleIntent(
            vm,
            scope,
            LongReaderContract.UiIntent.ChangeReadingProgress(progress)
        )
    }
}
