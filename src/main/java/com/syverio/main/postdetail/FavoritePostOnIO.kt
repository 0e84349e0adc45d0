/*
 * Toggles the post's favorite state. A logged-out user is sent to login instead; otherwise the
 * request runs behind a loading dialog, and the new flag and count apply only on success, since
 * errors change nothing.
 */
package com.syverio.main.postdetail

import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.post.favorite
import com.syverio.model.request.FavoriteReq

internal suspend fun PostDetailVM.favoritePostOnIO() {
    if (uiStateFlow.value.isLogin.not()) {
        sendUiEffect {
            PostDetailContract.UiEffect.GoToLogin
        }
    } else {
        val isFavorite = uiStateFlow.value.isFavorite.not()
        // The count is worked out from the loaded post, not the current UI count. With a loaded
        // favorite of true and a count of 10, unfavoriting gives 9, and favoriting again matches
        // the loaded flag, so the count stays 10.
        val isClickChange = (uiStateFlow.value.postDetail?.favorite ?: false) != isFavorite
        var curCount = uiStateFlow.value.postDetail?.collectCount ?: 0
        if (isClickChange) {
            if (isFavorite.not()) {
                curCount--
            } else {
                curCount++
            }
        }
        flowRequestAndCollect(showDialogLoading = true, onSuccess = {
            setUiState {
                copy(
                    isFavorite = isFavorite,
                    collectCount = curCount
                )
            }
        }, onError = {
        }, request = {
            postRepository.favoritePost(
                FavoriteReq(
                    itemId = uiStateFlow.value.itemId,
                    itemType = SubmoduleContentType.POST
                )
            )
        })
    }

}
