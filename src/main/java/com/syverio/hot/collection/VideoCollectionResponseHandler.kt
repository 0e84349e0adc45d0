/*
 * Turns a fetched collection into UI state. A null response marks the page failed. Otherwise,
 * every video item gets a recommendV2Dto filled from collection-level and per-item fields, and the
 * success state is then built from those DTOs.
 */
package com.syverio.hot.collection

import com.syverio.model.post.PostResp
import com.syverio.model.video.VideoCollectionResp

internal class VideoCollectionResponseHandler(
    private val vm: VideoCollectionVm,
) : (VideoCollectionResp?) -> Unit {
    override fun invoke(resp: VideoCollectionResp?) {
        if (resp == null) {
            vm.setUiState(VideoCollectionFailedStateFromResp)
            return
        }
        // The DTOs are replaced in place on the response's items. This must happen before
        // VideoCollectionSuccessState runs, because that class reads recommendV2Dto to build the
        // list. A null videoList skips this loop and ends in an empty list. Favorite state,
        // favorite count, title and cover come from the collection; like, comment and ordering
        // fields come from each item.
        resp.videoList?.forEach { videoItem ->
            // 用合集信息补全 recommendV2Dto，不存在时新建
            val updatedRecommendV2Dto = videoItem.recommendV2Dto?.copy(
                isLike = videoItem.isLike,
                isFavorite = resp.isFavorite,
                feedbackLikeCount = videoItem.feedbackLikeCount,
                favoriteCount = resp.favoriteCount,
                commentCount = videoItem.commentCount,
                collectionId = videoItem.collectionId,
                sortOrder = videoItem.sortOrder,
                id = videoItem.id,
                auto = videoItem.auto,
                title = resp.title,
                itemImg = resp.coverUrl
            ) ?: PostResp(
                isLike = videoItem.isLike,
                isFavorite = resp.isFavorite,
                feedbackLikeCount = videoItem.feedbackLikeCount,
                favoriteCount = resp.favoriteCount,
                commentCount = videoItem.commentCount,
                collectionId = videoItem.collectionId,
                sortOrder = videoItem.sortOrder,
                id = videoItem.id,
                auto = videoItem.auto,
                title = resp.title,
                itemImg = resp.coverUrl
            )
            videoItem.recommendV2Dto = updatedRecommendV2Dto
        }
        vm.setUiState(VideoCollectionSuccessState(resp, vm))
    }
}
