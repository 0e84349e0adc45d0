/*
 * Extension on VideoDetailVm that asks its video repository for one page of the video feed.
 */
package com.syverio.hot.ui

import com.syverio.model.post.PostResp
import com.syverio.model.request.PostVideoReq
import com.syverio.network.apiresult.ApiListData
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

/**
 * Requests ten items of item type "video"; page becomes the Long current index and includeCurrent
 * is sent as isNewIn.
 */
internal suspend fun VideoDetailVm.fetchVideoFeed(page: Int, includeCurrent: Boolean): ApiResult<ApiResponse<ApiListData<PostResp>>> =
    videoRepository.getVideoFeed(
        PostVideoReq(
            isNewIn = includeCurrent,
            current = page.toLong(),
            itemType = "video",
            requireNum = 10,
        )
    )
