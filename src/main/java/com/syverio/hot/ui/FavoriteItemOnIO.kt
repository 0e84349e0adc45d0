/*
 * Favorites a post: a logged-out user gets the login effect, otherwise a video-type favorite
 * request runs with a loading dialog and hands its outcome to FavoriteResult or ShowFavoriteError.
 */
package com.syverio.hot.ui

import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.request.FavoriteReq

/**
 * 收藏某个帖子
 */
suspend fun HotVm.favoriteItemOnIO(itemId: String) {
    // Login is read from the current UI state snapshot, so no request is made for a logged-out
    // user.
    if (uiStateFlow.value.isLogin.not()) {
        sendUiEffect(FavoriteGoToLogin)
    } else {
        flowRequestAndCollect(
            showDialogLoading = true,
            onSuccess = FavoriteResult(vm = this, itemId = itemId),
            onError = ShowFavoriteError
        ) {
            postRepository.favoritePost(FavoriteReq(itemId, SubmoduleContentType.VIDEO))
        }
    }
}
