/*
 * Toggles a post's like on the server and reflects the result in the UI state list, or sends a
 * logged-out user to login. On success the matching item is replaced by a copy with its count,
 * avatar list and like flag flipped, and errors show a short toast.
 */
package com.syverio.hot.ui

import com.syverio.common.AppBuildConfig
import com.syverio.common.util.AppToaster
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PostType
import com.syverio.model.request.LikePostReq

suspend fun VideoDetailVm.likeItemOnIo(
    isLike: Boolean,
    isCollection: Boolean,
    itemId: String,
    type: PostType
) {
    // No request is made while logged out; the GoToLogin effect is the whole response.
    if (!uiStateFlow.value.isLogin) {
        sendUiEffect {
            VideoDetailContract.UiEffect.GoToLogin
        }
    } else {
        flowRequestAndCollect(
            showDialogLoading = false,
            onSuccess ={
                setUiState {
                    val newData = data.toMutableList()
                    val result = newData.find {
                        it.itemId.toString() == itemId
                    }
                    // find gives null when no itemId matches as a string, so indexOf returns -1
                    // and the guard below returns the state unchanged.
                    val index = newData.indexOf(result)
                    if (index < 0) return@setUiState this
                    // Example: a count of 5 with isLike true becomes 4 and isLike 0; with isLike
                    // false it becomes 6 and isLike 1.
                    val currentData = newData[index]

                    // isLike is the state before the toggle
                    val feedbackLikeCount = if (isLike) currentData.feedbackLikeCount - 1 else currentData.feedbackLikeCount + 1

                    // A null avatar list stays null; minus removes one matching entry, and a null
                    // authorImg is used as an empty string.
                    val likeUserAvatarList = if (isLike) currentData.likeUserAvatarList?.minus(currentData.authorImg ?: "") else {
                        currentData.likeUserAvatarList?.plus(currentData.authorImg ?: "") }

                    newData[index] = currentData.copy(
                        feedbackLikeCount = feedbackLikeCount,
                        likeUserAvatarList = likeUserAvatarList,
                        isLike = if (isLike) 0 else 1
                    )

                    // Tracks only a new like, never an unlike, and never when isCollection is
                    // true.
                    if (newData[index].isLike == 1 && !isCollection) {
                        TrackManager.getInstance().track(CountType.Action, "hot", "like_click", mapOf(
                            "postId" to itemId,
                            "eventCode" to "COMPLETE_LIKE",
                            "siteId" to AppBuildConfig.siteId,
                            "contentType" to currentData.contentType.toString()
                        ))
                    }
                    copy(
                        data = newData
                    )
                }
            },
            onError ={
                AppToaster.showShort(it)
            },
            request ={
                postRepository.likePost(
                    LikePostReq(
                        itemId,
                        type.convertToSubmoduleContentType()
                    )
                )
            }
        )
    }
}
