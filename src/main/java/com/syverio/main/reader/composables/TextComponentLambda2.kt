/*
 * Stores everything needed to redraw one reader text page in a single object. This covers the
 * text, title, colours as Long values, line spacing, title and page-number flags, night mode, the
 * click, chapter and dismiss callbacks, padding, settings, and the page and chapter indices.
 * Because the object is itself a (Composer?, Int) -> Unit function, it can be handed over and run
 * later with a composer. The fields are fixed at construction, so every call redraws from the same
 * captured values.
 */
package com.syverio.main.reader.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.syverio.main.reader.settings.SettingState
import com.syverio.model.commontypes.JumpChapterType

/**
 * Holds the captured arguments and forwards them, together with the composer, to [recomposeTextContent].
 */
class TextComponentLambda2(
    val modifier: Modifier,
    val text: String,
    val onClick: () -> Unit,
    val onLongClick: () -> Unit,
    val textColor: Long,
    val backgroundColor: Long,
    val lineSpacing: Float,
    val showTitle: Boolean,
    val showPageNumber: Boolean,
    val title: String,
    val isNightMode: Boolean,
    val onChapterClick: (JumpChapterType) -> Unit,
    val onDismiss: () -> Unit,
    val contentPadding: PaddingValues,
    val settings: SettingState,
    val pageIndex: Int,
    val chapterIndex: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * composer and changed are passed through untouched after the stored fields. The arguments are
     * positional, so same-typed neighbours would still compile if swapped. Examples are textColor
     * and backgroundColor (both Long), showTitle and showPageNumber (both Boolean), and
     * onLongClick and onDismiss. Keep this order in step with recomposeTextContent's parameters.
     */
    override fun invoke(
        composer: Composer?,
        changed: Int,
    ) {
        recomposeTextContent(
            modifier,
            text,
            onClick,
            onLongClick,
            textColor,
            backgroundColor,
            lineSpacing,
            showTitle,
            showPageNumber,
            title,
            isNightMode,
            onChapterClick,
            onDismiss,
            contentPadding,
            settings,
            pageIndex,
            chapterIndex,
            composer,
            changed,
        )
    }
}
