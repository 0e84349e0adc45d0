/*
 * Captures the state for a scrolling text list so it can later be run as a (Composer?, Int) ->
 * Unit function. That state includes the LazyListState, the item strings with their itemKey
 * builder, firstIndex, the page load state, and the retry, preload, chapter-jump and
 * setting-change callbacks. It also holds colours, line spacing, night mode, padding, settings,
 * and page and chapter indices. Nothing is computed here; every value is fixed when the object is
 * built and reused on each call.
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
 * Holds the captured arguments and forwards them, together with the composer, to
 * [recomposeScrollContentTextComponent].
 */
class TextComponentLambda5(
    val listState: LazyListState,
    val modifier: Modifier,
    val contentPadding: PaddingValues,
    val items: List<String>,
    val textColor: Long,
    val backgroundColor: Long,
    val lineSpacing: Float,
    val onChapterClick: (JumpChapterType) -> Unit,
    val onRetry: () -> Unit,
    val onPreLoad: () -> Unit,
    val pageLoadState: PageLoadState,
    val isNightMode: Boolean,
    val onSettingChange: (SettingState) -> Unit,
    val itemKey: (Int, String) -> Any,
    val settings: SettingState,
    val firstIndex: Int,
    val pageIndex: Int,
    val chapterIndex: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * The fields are forwarded by position, followed by composer and changed as received. Mixing
     * up same-typed neighbours would not fail to compile. Examples are onRetry and onPreLoad,
     * textColor and backgroundColor, and firstIndex, pageIndex and chapterIndex. Any reordering
     * must mirror recomposeScrollContentTextComponent's parameter list.
     */
    override fun invoke(
        composer: Composer?,
        changed: Int,
    ) {
        recomposeScrollContentTextComponent(
            listState,
            modifier,
            contentPadding,
            items,
            textColor,
            backgroundColor,
            lineSpacing,
            onChapterClick,
            onRetry,
            onPreLoad,
            pageLoadState,
            isNightMode,
            onSettingChange,
            itemKey,
            settings,
            firstIndex,
            pageIndex,
            chapterIndex,
            composer,
            changed,
        )
    }
}
