/*
 * Splits chapter text into screen-sized pages and reopens the pager at the saved progress. Callers
 * must set constraints and textStyle first, since both are force-unwrapped.
 */
package com.syverio.main.reader.composables

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 切片和恢复阅读进度
 */

suspend fun slipPagesAndResume(
    textMeasurer: TextMeasurer,
    content: String,
    fontSize: TextUnit,
    fontLineHeight: TextUnit,
    scope: CoroutineScope,
    slippedTextList: MutableState<List<String>>,
    pagerState: MutableState<PagerState>,
    readingPageFistCharOffset: MutableIntState,
    constraints: MutableState<Constraints?>,
    textStyle: MutableState<TextStyle?>,
    resumedReadingProgressJob: MutableState<Job?>,
    readingProgress: Float,
    resumedReadingProgress: MutableState<Boolean>
) {
    // Read from the old pages before they are replaced: the lengths of the earlier pages plus one.
    // With pages of 300 and 280 chars and page 2 current, this gives 581.
    readingPageFistCharOffset.value =
        slippedTextList.value.subList(0, pagerState.value.currentPage)
            .sumOf { it.length } + 1
    // Line height is the setting plus the font size, so 8 and 16 give 24 sp.
    slippedTextList.value = slipText(
        textMeasurer = textMeasurer,
        constraints = constraints.value!!,
        text = content,
        style = textStyle.value!!.copy(
            fontSize = fontSize,
            fontWeight = FontWeight.W400,
            lineHeight = (fontLineHeight.value + fontSize.value).sp
        )
    )
    pagerState.value = PagerState(pageCount = { slippedTextList.value.size })

    //恢复进度
    resumedReadingProgressJob.value?.cancel()
    // Cancelling first stops an earlier restore from scrolling the new pager.
    resumedReadingProgressJob.value = scope.launch {
        // 0.5 of 41 pages truncates to page 20.
        pagerState.value.scrollToPage(
            (readingProgress * pagerState.value.pageCount).toInt()
        )
        resumedReadingProgress.value = true
    }
}
