/*
 * Requests the next book page by claiming a page number and handing matching success, error and
 * request objects to the view model's request helper.
 */
package com.syverio.home.search

import com.syverio.common.util.Logger

class SearchBookIoTask(
    private val vm: SearchVM,
    private val query: String,
) {
    suspend operator fun invoke() {
        // The page advances even if this request later fails.
        val loadPage = vm.page.incrementAndGet()
        Logger.e("搜索-加载第${loadPage}页")
        val onSuccess = SearchBookResultCallback(vm, loadPage)
        val onError = SearchBookErrorCallback(vm, loadPage)
        val block = SearchBookRequestBlock(vm, loadPage, query)
        vm.flowRequestAndCollect(
            showDialogLoading = false,
            onSuccess = onSuccess,
            onError = onError,
            request = block
        )
    }
}
