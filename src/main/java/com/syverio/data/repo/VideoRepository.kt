/*
 * Forwards video and collection requests to VideoApiService, one suspend method per endpoint, and
 * returns each call's awaitConverterResult() value unchanged.
 */
package com.syverio.data.repo

import com.syverio.data.api.VideoApiService
import com.syverio.model.request.AccountDetailReq
import com.syverio.model.request.CollectionReq
import com.syverio.model.request.PostVideoReq
import com.syverio.model.request.Status
import com.syverio.model.request.UpdateStatusReq
import com.syverio.network.util.awaitConverterResult

import javax.inject.Inject

/**
 * Holds no state of its own, so callers may invoke the methods in any order.
 */
class VideoRepository @Inject constructor(
    private val videoApiService: VideoApiService
) {
    suspend fun getVideoFeed(
        postVideoReq: PostVideoReq
    ) = videoApiService.getVideoFeed(postVideoReq).awaitConverterResult()

    suspend fun getVideoCollection(
        id: String
    ) = videoApiService.getVideoCollection(id).awaitConverterResult()

    suspend fun getCollectionByVideoId(
        videoId: String
    ) = videoApiService.getCollectionByVideoId(videoId).awaitConverterResult()

    suspend fun getVideoCollectionRecommend(
        param: AccountDetailReq
    ) = videoApiService.getVideoCollectionRecommend(param).awaitConverterResult()

    suspend fun getCollectionsByPage(
        param: CollectionReq
    ) = videoApiService.getCollectionsByPage(param).awaitConverterResult()

    /**
     * The vararg ids are copied into a list for UpdateStatusReq, so updateCollectionsStatus(s,
     * "a", "b") sends id = ["a", "b"]; with no ids the request still goes out with an empty list.
     */
    suspend fun updateCollectionsStatus(
        status: Status,
        vararg id: String
    ) = videoApiService.updateCollectionStatus(UpdateStatusReq(id = id.toList(), status = status))
        .awaitConverterResult()

    /**
     * Builds the same UpdateStatusReq as updateCollectionsStatus but sends it to
     * updateCollectionInfoStatus.
     */
    suspend fun updateCollectionInfoStatus(
        status: Status,
        vararg id: String
    ) = videoApiService.updateCollectionInfoStatus(UpdateStatusReq(id = id.toList(), status = status))
        .awaitConverterResult()
}
