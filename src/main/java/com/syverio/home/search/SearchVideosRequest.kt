/*
 * Suspend request that fetches one page of video collections matching the query from the
 * repository's collection search.
 */
package com.syverio.home.search

import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.video.VideoCollectionDetailResp
import com.syverio.network.apiresult.ApiPagingListData
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

internal class SearchVideosRequest(
    private val vm: SearchVM,
    private val query: String,
    private val loadPage: Int
) :
    suspend () -> ApiResult<ApiResponse<ApiPagingListData<VideoCollectionDetailResp>>> {
    /**
     * The page size of 10 must match the threshold SearchVideosResultBlock uses to detect the last
     * page.
     */
    override suspend fun invoke() =
        vm.bookRepository.searchCollection(
            key = query,
            loadPage = loadPage,
            loadSize = 10,
            submoduleContentType = SubmoduleContentType.COLLECTION_VIDEO
        )
}
