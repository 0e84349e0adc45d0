/*
 * Drives a screen that shows one image collection. UI intents are routed to loading the
 * collection, toggling a share dialog, and liking or favoriting the collection. Each of these
 * steps updates a single immutable UiState through copy. Network calls run in viewModelScope on
 * the IO dispatcher through flowRequestAndCollect, whose callbacks write their results back into
 * that state. Liking and favoriting first check isLogin. Until refreshLoginState has set isLogin,
 * the default UiState value decides whether they send a request or only a GoToLogin effect.
 */
package com.syverio.home.ui.album

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.repo.PostRepository
import com.syverio.data.repo.VideoRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.request.FavoriteReq
import com.syverio.model.request.LikePostReq
import com.syverio.model.video.isFavorite
import com.syverio.model.video.isLike
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * State handling is delegated to MVIVMDelegateImpl, seeded with a default UiState. BaseRequestVM
 * supplies flowRequestAndCollect.
 */
class KocAlbumVm @Inject internal constructor(
    private val videoRepository: VideoRepository,
    private val postRepository: PostRepository,
    private val localRepo: LocalProfileRepository
) : BaseRequestVM(),
    IMVIVMDelegate<KocAlbumContract.UiState, KocAlbumContract.UiIntent, KocAlbumContract.UiEffect> by MVIVMDelegateImpl(
        KocAlbumContract.UiState()
    ) {

    init {
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is KocAlbumContract.UiIntent.OnRefresh -> getCollectionInfo(it.id)

                is KocAlbumContract.UiIntent.OnChangeShareDialog -> {
                    setUiState {
                        copy(isShowShareDialog = it.isShow)
                    }
                }

                is KocAlbumContract.UiIntent.OnLikeAlbum -> {
                    likeAlbum(it.itemId)
                }

                is KocAlbumContract.UiIntent.OnFavoriteAlbum -> {
                    favoriteAlbum(it.itemId)
                }
            }
        }
    }

    /**
     * Loading is set before the coroutine starts, so the UI switches at once. On Failed only
     * pageLoadState is copied, so any previously loaded data stays in the state.
     */
    private fun getCollectionInfo(id: String) {
        setUiState { copy(pageLoadState = PageLoadState.Loading) }
        // Adding Dispatchers.IO to the scope's own context keeps the scope's Job, so the request
        // is cancelled with the ViewModel while running off the main thread.
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            flowRequestAndCollect(
                showDialogLoading = false,
                onSuccess = {
                    setUiState {
                        copy(
                            pageLoadState = PageLoadState.Success,
                            data = it
                        )
                    }
                },
                request = { videoRepository.getVideoCollection(id) },
                onError = {
                    setUiState {
                        copy(
                            pageLoadState = PageLoadState.Failed)
                    }
                })
        }
    }

    /**
     * Returning the Job lets a caller join it and be sure isLogin is updated before it sends like
     * or favorite intents.
     */
    fun refreshLoginState(): Job = viewModelScope.launch {
        // isLogin means the current user has bound a phone, not merely that someone is signed in.
        val isBindPhone = localRepo.isCurrentUserBindPhone()
        setUiState { copy(isLogin = isBindPhone) }
    }

    private fun likeAlbum(itemId: String) {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            // When not logged in, no request is made and the UI is told to open login instead.
            if (!uiStateFlow.value.isLogin) {
                sendUiEffect { KocAlbumContract.UiEffect.GoToLogin }
                return@launch
            }

            flowRequestAndCollect(
                onSuccess = {
                    if (it == true) {
                        // The flag is read when the request succeeds, not when it was tapped. For
                        // example, isLike 1 becomes 0 and 0 becomes 1. If data is null, it stays
                        // null.
                        val originLike = uiStateFlow.value.data?.isLike() == true
                        setUiState {
                            copy(
                                data = data?.copy(
                                    isLike = if (originLike) 0 else 1
                                )
                            )
                        }
                    }
                },
                showDialogLoading = true,
                request = {
                    postRepository.likePost(
                        LikePostReq(
                            itemId = itemId,
                            likeType = SubmoduleContentType.COLLECTION_IMAGE
                        )
                    )
                })
        }
    }

    private fun favoriteAlbum(itemId: String) {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            if (!uiStateFlow.value.isLogin) {
                sendUiEffect { KocAlbumContract.UiEffect.GoToLogin }
                return@launch
            }

            flowRequestAndCollect(
                onSuccess = {
                    if (it == true) {
                        // This uses the same toggle as like, but on isFavorite. Here onError is
                        // empty, so a failed request leaves the state untouched, whereas likeAlbum
                        // passes no onError at all.
                        val originFavorite = uiStateFlow.value.data?.isFavorite() == true
                        setUiState {
                            copy(
                                data = data?.copy(
                                    isFavorite = if (originFavorite) 0 else 1
                                )
                            )
                        }
                    }
                },
                showDialogLoading = true,
                onError = {},
                request = {
                    postRepository.favoritePost(
                        FavoriteReq(
                            itemId = itemId,
                            itemType = SubmoduleContentType.COLLECTION_IMAGE
                        )
                    )
                })
        }
    }
}
