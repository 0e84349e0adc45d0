/*
 * Toggles the like on the current post: guests only get a GoToLogin effect, while logged-in users
 * get the target state and count worked out from the current UI state and handed to a
 * LikePostResultHandler that runs when sendLikePost succeeds.
 */
package com.syverio.main.postdetail

import com.syverio.model.post.getLike

internal suspend fun PostDetailVM.likePostOnIo() {
    if (!uiStateFlow.value.isLogin) {
        sendUiEffect(LikePostGoToLogin)
        return
    }
    //即将发起的点赞状态
    val likeChange = !uiStateFlow.value.isLike
    //帖子原有点赞状态与目标状态不同时才调整点赞数
    val shouldChange = (uiStateFlow.value.postDetail?.getLike() ?: false) != likeChange
    val changeLikeCount = uiStateFlow.value.postDetail?.feedbackLikeCount ?: 0
    flowRequestAndCollect(
        showDialogLoading = false,
        onSuccess = LikePostResultHandler(likeChange, this, if (shouldChange){
            if (likeChange)changeLikeCount+1 else changeLikeCount-1
        }else changeLikeCount, shouldChange),
        onError = LikePostErrorHandler,
        request = this@likePostOnIo::sendLikePost
    )
}
