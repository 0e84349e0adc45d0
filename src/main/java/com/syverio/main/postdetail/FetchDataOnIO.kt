/*
 * Loads a post's detail and fills the UI state from it, after reading login status and avatar
 * locally. A null body marks the page Failed. Otherwise the fields are filled, loading is marked
 * Success, and a page-view tracking event is sent.
 */
package com.syverio.main.postdetail

import com.syverio.common.AppBuildConfig
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.favorite
import com.syverio.model.post.imgList
import com.syverio.model.post.like

internal suspend fun PostDetailVM.fetchDataOnIO(itemId: String) {
    // Both values are read before the request so that they are applied together with the loaded
    // post.
    val localIsLogin = localRepo.isCurrentUserBindPhone()
    val localAvatarUrl = localRepo.getCurrentUserAvatar()


    flowRequestAndCollect(showDialogLoading = false, onSuccess = dataSuccess@{
        if (it == null) {
            setUiState {
                copy(loadState = PageLoadState.Failed)
            }
            return@dataSuccess
        }

        setUiState {
            copy(
                imgList = it.imgList,
                originLikeUserAvatarList = it.likeUserAvatarList.orEmpty(),
                likeUserAvatarList = it.likeUserAvatarList?.take(4).orEmpty(),
                postDetail = it,
                isLike = it.like,
                isFavorite = it.favorite,
                changeLikeCount = it.feedbackLikeCount,
                loadState = PageLoadState.Success,
                isLogin = localIsLogin,
                myAvatar = localAvatarUrl,
                collectCount = it.collectCount,
                isAi = it.aiIdentify == 1
            )
        }

        //埋点
        TrackManager.getInstance().track(
            countType = CountType.Page,
            pageCode = "post",
            code = "post_detail_show",
            param = mapOf(
                "postId" to itemId,
                "eventCode" to "VIEW_POST",
                "siteId" to AppBuildConfig.siteId
            ),
        )
    }, onError = FetchDataSuccessHandler(this), request = FetchPostDetailRequest(this, itemId))
}
