/*
 * Success callback for the like request.
 */
package com.syverio.main.postdetail

import com.syverio.common.AppBuildConfig
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType

/**
 * likeResult is the target like state, changeLikeCount the count to show, and likeChange whether
 * the count differs from the loaded post.
 */
internal class LikePostResultHandler(
    private val likeResult: Boolean,
    private val viewModel: PostDetailVM,
    private val changeLikeCount:Int,
    private val likeChange:Boolean
):(Boolean?)->Unit{
    override fun invoke(changeSuccess: Boolean?) {
        // Tracking is recorded only for a new like, with post id and site id; unlikes send no
        // event.
        if (likeResult) {
            TrackManager.getInstance().track(
                CountType.Action,
                "discover",
                "like_click",
                mapOf(
                    "postId" to viewModel.uiStateFlow.value.itemId,
                    "eventCode" to "COMPLETE_LIKE",
                    "siteId" to AppBuildConfig.siteId
                )
            )
        }
        // Runs for both like and unlike, after tracking.
        viewModel.setUiState(LikePostStateUpdate(likeResult, changeLikeCount, likeChange))
    }
}
