/*
 * Builds the paged search request for one page and returns the repository's result unchanged,
 * leaving success and error handling to the caller.
 */
package com.syverio.home.search

import com.syverio.model.book.SearchFeedResp
import com.syverio.model.request.SearchBookPagingReq
import com.syverio.network.apiresult.ApiListData
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

class LoadNextFeedRequest(
    private val vm: SearchVM,
    private val loadPage: Int,
    private val query: String
) {

    suspend operator fun invoke(): ApiResult<ApiResponse<ApiListData<SearchFeedResp>>> {

        // This 10 is the same count the feed callbacks compare record counts against to detect the
        // last page.
        return vm.bookRepository.searchFeed(
            SearchBookPagingReq(
                loadPage,
                10,
                query,
            )
        )
    }

}
