/*
 * Preloads the chapter after the last loaded one, one call at a time under the ViewModel's
 * endMutex. It goes ahead only when the end is not already loading, the last chapter is the
 * recorded end chapter, and noMoreEnd is false.
 */
package com.syverio.main.longReader

import com.syverio.common.util.Logger
import com.syverio.model.commontypes.PageLoadState

import kotlinx.coroutines.sync.withLock

/**
 * 预先加载结尾处的章节内容
 * @property vm LongReaderVM ViewModel
 * @constructor
 */
class PreLoadChapterAtEndTask(private val vm: LongReaderVM) : suspend () -> Unit {
    /**
     * 预加载章节信息
     * 通过endMutex串行执行
     */
    override suspend operator fun invoke() {
        vm.endMutex.withLock {
            val state = vm.uiStateFlow.value
            // Both this log and lastId call last(), which throws when data is empty, so at least
            // one chapter must be loaded.
            Logger.e("长篇预加载-后：开始执行 正在加载-${state.endLoadState == PageLoadState.Loading} 最后一个非记录id-${state.data.last().id != state.endChapterId} 没有更多了-${state.noMoreEnd}")
            if (state.endLoadState == PageLoadState.Loading) {
                return
            }
            val lastId = state.data.last().id
            val endChapterId = state.endChapterId
            if (lastId != endChapterId) {
                return
            }
            if (state.noMoreEnd) {
                return
            }
            // Loading is set before the request starts, so a later call stops at the first check.
            vm.setUiState(PreLoadEndLoadingUpdate)
            vm.flowRequestAndCollect(
                false,
                onSuccess = PreLoadEndChapterHandler(vm),
                onError = PreLoadEndErrorHandler(vm),
                request = { fetchNextChapter(vm, state) }
            )
        }
    }

}
