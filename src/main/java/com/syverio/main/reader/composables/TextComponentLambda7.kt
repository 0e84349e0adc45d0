/*
 * Captures the full reader text component state as a (Composer?, Int) -> Unit object so it can be
 * recomposed later. That state covers the item strings and their key builder, load state and
 * loading flag, and retry, preload, chapter, setting-change and dismiss callbacks. It also
 * includes colours, spacing, display and gesture flags, title, hasNext, padding, settings, the
 * LazyListState, and the first, page, chapter and item-count indices. All values are fixed at
 * construction and passed again on every invocation.
 */
package com.syverio.main.reader.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.syverio.main.reader.settings.SettingState
import com.syverio.model.commontypes.JumpChapterType
import com.syverio.model.commontypes.PageLoadState

/**
 * Holds the captured arguments and forwards them, together with the composer, to [recomposeTextComponent].
 */
class TextComponentLambda7(
    val items: List<String>,
    val pageLoadState: PageLoadState,
    val isLoading: Boolean,
    val onRetry: () -> Unit,
    val onPreLoad: () -> Unit,
    val onChapterClick: (JumpChapterType) -> Unit,
    val itemKey: (Int, String) -> Any,
    val textColor: Long,
    val backgroundColor: Long,
    val lineSpacing: Float,
    val showTitle: Boolean,
    val showPageNumber: Boolean,
    val isNightMode: Boolean,
    val title: String,
    val hasNext: Boolean,
    val onSettingChange: (SettingState) -> Unit,
    val onDismiss: () -> Unit,
    val contentPadding: PaddingValues,
    val enableGestures: Boolean,
    val settings: SettingState,
    val listState: LazyListState,
    val modifier: Modifier,
    val firstIndex: Int,
    val pageIndex: Int,
    val chapterIndex: Int,
    val itemCount: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * Twenty-six stored values go out by position, then composer and changed unchanged. Several
     * runs share a type, so a swap would still compile. Examples are isLoading, showTitle,
     * showPageNumber, isNightMode, hasNext and enableGestures (Boolean), onRetry, onPreLoad and
     * onDismiss, and firstIndex, pageIndex, chapterIndex and itemCount (Int). itemCount is
     * forwarded as stored, and nothing here compares it with items.size.
     */
    override fun invoke(
        composer: Composer?,
        changed: Int,
    ) {
        recomposeTextComponent(
            items,
            pageLoadState,
            isLoading,
            onRetry,
            onPreLoad,
            onChapterClick,
            itemKey,
            textColor,
            backgroundColor,
            lineSpacing,
            showTitle,
            showPageNumber,
            isNightMode,
            title,
            hasNext,
            onSettingChange,
            onDismiss,
            contentPadding,
            enableGestures,
            settings,
            listState,
            modifier,
            firstIndex,
            pageIndex,
            chapterIndex,
            itemCount,
            composer,
            changed,
        )
    }
}
