/*
 * Toggles the favorite state of one video collection on the IO dispatcher. A logged-out user is
 * sent to login instead. Otherwise favoritePost is called, and on success the matching item in the
 * UI state list has its flag and count updated locally. Errors show a short toast.
 */
package com.syverio.hot.collection

import androidx.lifecycle.viewModelScope

import com.syverio.common.util.AppToaster
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.request.FavoriteReq

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun VideoCollectionVm.favoriteItemOnIo(collectionId: String) {
    viewModelScope.launch(Dispatchers.IO) {
        // Login is checked from the current UI state before any network call, so no request is
        // made when isLogin is false.
        if (uiStateFlow.value.isLogin.not()) {
            sendUiEffect {
                VideoCollectionContract.UiEffect.GoToLogin
            }
        } else {
            flowRequestAndCollect(true,
                onSuccess = {
                    // Toggle the favorite flag and adjust the count of the matching collection
                    setUiState {
                        copy(
                            data = uiStateFlow.value.data.toMutableList().map { resp ->
                                if (resp.collectionId == collectionId) {
                                    // Only a flag of exactly 1 counts as favorited. For example,
                                    // isFavorite 1 with count 5 becomes 0 and 4, while 0 with
                                    // count 5 becomes 1 and 6.
                                    resp.copy(
                                        isFavorite = if (resp.isFavorite == 1) 0 else 1,
                                        favoriteCount = if (resp.isFavorite == 1) resp.favoriteCount - 1 else resp.favoriteCount + 1
                                    )
                                } else {
                                    resp
                                }
                            }
                        )
                    }
                },
                onError = {
                    AppToaster.showShort(it)
                },
                request = {
                    postRepository.favoritePost(
                        FavoriteReq(collectionId, SubmoduleContentType.COLLECTION_VIDEO)
                    )
                })
        }
    }
}
