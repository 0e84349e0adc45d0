/*
 * Claims the next page number and requests that page of image results, routing the outcome to
 * SearchImagesSuccess or SearchImagesFailure.
 */
package com.syverio.home.search

class SearchImagesJob(private val vm: SearchVM, private val query: String) {
    suspend operator fun invoke() {
        val loadPage = vm.page.incrementAndGet()
        vm.flowRequestAndCollect(
            false,
            onSuccess = SearchImagesSuccess(vm, loadPage),
            onError = SearchImagesFailure(vm),
            request = { SearchImagesRequest(vm, query, loadPage).invoke() }
        )
    }
}
