package com.syverio.home.search

/**
 * 分页加载视频合集
 */
internal class SearchVideosIoBlock(private val vm: SearchVM, private val query: String) {
    suspend fun execute() {
        // The page counter advances before the request, so each call fetches the page after the
        // last one requested; a failed request gives its number back, so the next call asks for it
        // again.
        val page = vm.page.incrementAndGet()
        vm.flowRequestAndCollect(
            false,
            request = SearchVideosRequest(vm, query, page),
            onSuccess = SearchVideosResultHandler(vm),
            onError = { message ->
                vm.page.decrementAndGet()
                SearchVideosErrorHandler(vm)(message)
            }
        )
    }
}
