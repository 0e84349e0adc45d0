/*
 * Decides how a long-chapter reading session gets its first content by checking one snapshot of
 * the UI state and taking the first case that matches. Missing book detail is fetched first, then
 * stored with its bookshelf status and a chapter cap before fetchData is called again. Otherwise a
 * preloaded initChapter is rendered, the chapter named by startChapterId is requested, or the
 * book's search chapter id is stored before fetchData is called again. Each failure path shows a
 * toast, logs, and sets a failed state.
 */
package com.syverio.main.longReader

import android.annotation.SuppressLint
import androidx.lifecycle.viewModelScope
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.model.book.getSearchChapterData
import com.syverio.model.book.isInBookshelf
import com.syverio.model.commontypes.PageLoadState
import kotlinx.coroutines.launch

/**
 * Initial data pipeline for a long-chapter session.
 *
 * Cases, in priority order:
 *  1. `bookResp` not yet loaded → fetch the book detail; on success sets
 *     `bookResp` + `isInBookshelf`, then re-dispatches [fetchData].
 *  2. `initChapter` provided → show its content directly.
 *  3. `startChapterId` not blank → load that chapter from the server.
 *  Fallback (none of the above) → use the chapter from `getSearchChapterData(bookResp)`.
 */
@SuppressLint("SuspiciousIndentation")
suspend fun LongReaderVM.fetchDataBlock() {
    // Every branch reads this one snapshot, so state set inside a branch is not seen here; the
    // next fetchData call reads it again.
    val currentUiState = uiStateFlow.value

    // Only the first true branch runs, so a null bookResp wins even when initChapter or
    // startChapterId is already set.
    when {

        // 🔥 ---------------------------------------------------------
        // 情况 1：bookResp == null,当前还没加载书籍 → 就先加载书籍
        // ---------------------------------------------------------
        currentUiState.bookResp == null -> {
            // A null chapterCount (or null response) leaves maxNumber at Int.MAX_VALUE, meaning no
            // cap; a chapterCount of 120 gives maxNumber 120.
            flowRequestAndCollect(showDialogLoading = false, request = {
                bookRepository.getBookDetail(currentUiState.bookId)
            }, onSuccess = { it ->
                val maxChapter = it?.chapterCount ?: Int.MAX_VALUE
                setUiState {
                    copy(
                        bookResp = it,
                        isInBookshelf = it.isInBookshelf(),
                        maxNumber = maxChapter
                    )
                }
                fetchData()
            }, onError = {
                AppToaster.showShort("获取书籍信息失败")
                Logger.e("长篇加载失败-获取书籍详情接口失败")
                setUiState {
                    copy(
                        loadState = PageLoadState.Failed
                    )
                }
            })
        }

        // 🔥 ---------------------------------------------------------
        // 情况 2：initChapter 已经存在 → 直接使用其内容
        // ---------------------------------------------------------
        currentUiState.initChapter != null -> {
            // initChapter can be present while its content is null, which is treated as a failure
            // below.
            val initChapter = currentUiState.initChapter.content

            if (initChapter == null) {
                AppToaster.showShort("获取章节信息失败")
                Logger.e("点击章节进入-章节信息有缺失${currentUiState.initChapter}")
                setUiState(FetchDataFailedState)
                return
            }

            // 用初始章节的内容进行展示
            viewModelScope.launch {
                // The loader runs in viewModelScope, so fetchDataBlock returns without waiting for
                // the content to load.
                InitChapterContentLoader(
                    this@fetchDataBlock, initChapter, currentUiState
                )()
            }
        }

        // 🔥 ---------------------------------------------------------
        // 情况 3：startChapterId 不为空白，从接口中拉取指定章节数据
        // ---------------------------------------------------------
        currentUiState.startChapterId.isNotBlank() -> {
            // 接口中拉取指定章节数据
            flowRequestAndCollect(showDialogLoading = false, request = {
                bookRepository.getReadBook(bookId = currentUiState.bookId, chapterId = currentUiState.startChapterId)
            }, onSuccess = { bookResp ->
                ChapterDetailHandler(currentUiState, this)(bookResp)
            }, onError = {
                ChapterRequestFailureHandler(this)(it)
            })
        }

        // 🔥 ---------------------------------------------------------
        // 情况 4：默认逻辑，使用书籍搜索章节中的章节
        // ---------------------------------------------------------
        else -> {
            // bookResp is non-null here because case 1 did not match, but it may still lack a
            // search chapter.
            val firstChapterId =
                currentUiState.bookResp.getSearchChapterData()?.id
            if (firstChapterId == null) {
                AppToaster.showShort("获取章节信息失败")
                Logger.e("长篇加载失败-书籍详情不含首章信息")
                setUiState {
                    copy(
                        loadState = PageLoadState.Failed
                    )
                }
                return
            }
            // The chapter id must be stored before fetchData runs again, or the next pass would
            // reach this same fallback.
            setUiState(ChapterIdUpdateState(firstChapterId))
            fetchData()
        }
    }
}
