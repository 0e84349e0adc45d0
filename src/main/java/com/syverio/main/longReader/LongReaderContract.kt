/*
 * Defines the vocabulary for an MVI-style reading screen: an immutable UiState snapshot, the
 * UiIntent actions the screen can send, and the one-shot UiEffect events it can emit. Every
 * UiState field has a default. A fresh state therefore starts in Loading with no book, chapter
 * number 1 and an unbounded maxNumber. Both list ends start in Success, and more chapters are
 * assumed in each direction. Intents and effects only carry values and hold no logic.
 */
package com.syverio.main.longReader

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.BookChaptersResp
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.JumpChapterType
import com.syverio.model.commontypes.PageLoadState

/**
 * Has no members of its own; it only namespaces the nested types, which are referenced as
 * LongReaderContract.UiState, LongReaderContract.UiIntent and so on.
 */
class LongReaderContract {
    /**
     * 数据类，用于封装页面的完整UI状态。
     */
    data class UiState(
        val bookId: String = "",
        val bookResp: BookResp? = null,
        val isInBookshelf: Boolean = false,
        val showMoreBottomSheet: Boolean = false, //显示更多弹窗
        val isImmersive: Boolean = true, // 默认沉浸式
        val readingProgress: Float = 0.0f,
        val bottomContent: BottomContent = BottomContent.JumpChapter,
        val title: String = "",
        val loadState: PageLoadState = PageLoadState.Loading,
        val initChapter: BookChaptersResp? = null,
        val chapterNumber: Int = 1,
        val maxNumber: Int = Int.MAX_VALUE,
        val startChapterId: String = "",
        val endChapterId: String = "",
        val data: List<BookChaptersResp> = emptyList(),
        val endLoadState: PageLoadState = PageLoadState.Success,
        val startLoadState: PageLoadState = PageLoadState.Success,
        val noMoreStart: Boolean = false, //是否没有更多前置章节
        val noMoreEnd: Boolean = false, //是否没有更多后置章节
    ) : IUiState

    /**
     * 密封类，用于定义所有用户操作或事件。
     */
    sealed class UiIntent : IUiIntent {
        /**
         * Intents without a payload are data objects, so all instances compare equal and print as
         * their bare name.
         */
        data object Retry : UiIntent()
        data object AddToBookshelf : UiIntent()
        data object RemoveFromBookshelf : UiIntent()
        data class SelectChapter(val chapterResp: BookChaptersResp) : UiIntent()
        /**
         * Each Change intent carries the new value for one matching UiState field.
         */
        data class ChangeShowMoreBottomSheet(val showMoreBottomSheet: Boolean) : UiIntent()
        data class ChangeIsImmersive(val isImmersive: Boolean) : UiIntent()
        data class ChangeReadingProgress(val progress: Float) : UiIntent()
        data class ChangeBottomContent(val bottomContent: BottomContent) : UiIntent()
        /**
         * 当前章节变化事件
         */
        data class OnCurrentChapterChange(
            val isStart: Boolean,
            val chapter: BookChaptersResp
        ) : UiIntent()

        /**
         * 预加载章节
         */
        data class PreloadChapter(val jumpChapterType: JumpChapterType) : UiIntent()

        /**
         * 前置/后置的章节加载事件
         */
        data class PreviousOrNextChapter(val jumpChapterType: JumpChapterType) : UiIntent()

        /**
         * 滑到首章顶部（true），1.2 秒后复位（false）
         */
        data class AutoUpperChapter(val isAuto: Boolean) : UiIntent()

        /**
         * 滑到末章（true），1.2 秒后复位（false）
         */
        data class AutoNextChapter(val isAuto: Boolean) : UiIntent()
    }

    /**
     * 密封类，用于定义一次性UI事件。
     */
    sealed class UiEffect : IUiEffect {
        /**
         * Carries only the target chapter's id string, whereas SelectChapter carries a whole
         * BookChaptersResp.
         */
        data class JumpChapter(val chapterId: String) : UiEffect()
    }

}
