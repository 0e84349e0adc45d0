/*
 * Loads the next page of search results for the query, creating result, error and request handlers
 * that all receive the same page number.
 */
package com.syverio.home.search

import com.syverio.common.util.Logger

/**
 * 加载下一页
 */
class LoadNextFeedOnIO(
    private val vm: SearchVM,
    private val query: String
) {
    suspend fun run() {
        // The page counter is advanced before the request, so a counter at 1 makes this request
        // and its handlers use page 2.
        val cur = vm.page.incrementAndGet()
        Logger.e("搜索-加载第${cur}页")
        val onResult = LoadNextFeedResult(vm, cur)
        val onError = LoadNextFeedError(vm, cur)
        val onIO = LoadNextFeedRequest(vm, cur, query)
        vm.flowRequestAndCollect(false, onResult = onResult,onError = onError,onIO = onIO)
    }
}
