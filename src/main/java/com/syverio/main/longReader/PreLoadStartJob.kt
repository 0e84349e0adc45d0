/*
 * Starts preloading the chapter before the first loaded one, under startMutex, so concurrent calls
 * check and change the start state one at a time.
 */
package com.syverio.main.longReader

import com.syverio.common.util.Logger
import com.syverio.model.commontypes.PageLoadState

import kotlinx.coroutines.sync.withLock

/**
 * 长篇阅读预加载前置
 */
suspend fun LongReaderVM.preLoadChapterAtStartJob() {
    startMutex.withLock {
        val latestUiState = uiStateFlow.value
        Logger.e(
            "长篇预加载-前：开始执行 正在加载-${(latestUiState.startLoadState == PageLoadState.Loading)}" +
                    " 第一个非记录id-${latestUiState.data.first().id != latestUiState.startChapterId}" +
                    " 没有更多了-${latestUiState.noMoreStart}"
        )
        // Skips if a start preload is running, the first loaded chapter is not startChapterId, or
        // noMoreStart is set.
        if (
            latestUiState.startLoadState == PageLoadState.Loading ||
            latestUiState.data.first().id != latestUiState.startChapterId ||
            latestUiState.noMoreStart
        ) {
            return@withLock
        }
        // Set before the request, so a later caller that gets the lock sees Loading and returns.
        setUiState {
            copy(startLoadState = PageLoadState.Loading)
        }
        flowRequestAndCollect(
            false,
            onSuccess = PreviousChapterInfoHandler(vm = this),
            onError = PreviousChapterFailureLogger(vm = this),
            request = PreviousChapterRequest(vm = this, state = latestUiState)
        )
    }
}
