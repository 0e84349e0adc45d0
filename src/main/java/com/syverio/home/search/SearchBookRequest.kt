/*
 * Fetches one page of book search results for the query from the repository, ten per page.
 */
package com.syverio.home.search

import com.syverio.model.request.SearchBookPagingReq

internal class SearchBookRequest(private val vm: SearchVM, private val loadPage: Int, private val query: String) {
    suspend operator fun invoke() = vm.bookRepository.searchBook(SearchBookPagingReq(loadPage, pageSize = 10, searchKey = query))
}
