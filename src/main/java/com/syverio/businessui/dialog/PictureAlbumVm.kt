/*
 * Drives a picture album dialog: UI intents are collected once and dispatched to handlers that
 * replace an immutable UiState through copy, and one-off navigation goes out as UiEffect. Loading
 * an album fetches the collection on the IO dispatcher and tracks the result in pageLoadState.
 * Like and favorite read isLogin from the current state, so they send GoToLogin instead of a
 * request unless refreshLoginState has already stored true. On a confirmed success, each flips its
 * flag locally rather than reloading the album.
 */
package com.syverio.businessui.dialog

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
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
import kotlinx.coroutines.launch

class PictureAlbumVm @Inject constructor(
    val videoRepository: VideoRepository,
    val postRepository: PostRepository,
    private val localRepo: LocalProfileRepository,
    val localStorage: LocalStorageRepository,
) : BaseRequestVM(), IMVIVMDelegate<PictureAlbumContract.UiState, PictureAlbumContract.UiIntent, PictureAlbumContract.UiEffect> by MVIVMDelegateImpl(
    PictureAlbumContract.UiState()
) {
    init {
        // Subscribing in init means intents sent right after construction are already routed.
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is PictureAlbumContract.UiIntent.OnRefreshLoginState -> {
                    refreshLoginState()
                }

                is PictureAlbumContract.UiIntent.OnRefreshAdminState -> {
                    refreshAdminState()
                }

                is PictureAlbumContract.UiIntent.OnLoadAlbum -> {
                    getCollectionInfo(it.id)
                }

                is PictureAlbumContract.UiIntent.OnLikeAlbum -> {
                    likeAlbum(it.id)
                }

                is PictureAlbumContract.UiIntent.OnFavoriteAlbum -> {
                    favoriteAlbum(it.id)
                }

                is PictureAlbumContract.UiIntent.OnChangeShareDialog -> {
                    setUiState { copy(isShowShareDialog = it.isShow) }
                }

                is PictureAlbumContract.UiIntent.OnChangeItemStatus -> {
                    // An active item becomes inactive and vice versa
                    setUiState { copy(data = data?.copy(status = if (it.isActive) "INACTIVE" else "ACTIVE")) }
                }

                is PictureAlbumContract.UiIntent.OnShowUnlistDialog -> {
                    setUiState { copy(isShowUnlistDialog = it.isShow) }
                }
            }
        }
    }

    private fun getCollectionInfo(id: String) {
        // Loading is set before the coroutine starts, so the UI shows it with no delay.
        setUiState { copy(pageLoadState = PageLoadState.Loading) }
        viewModelScope.launch(Dispatchers.IO) {
            // On error only pageLoadState changes, so any album already in data stays visible.
            flowRequestAndCollect(onSuccess = {
                setUiState { copy(pageLoadState = PageLoadState.Success, data = it) }
            }, onError = {
                setUiState { copy(pageLoadState = PageLoadState.Failed) }
            }, request = { videoRepository.getVideoCollection(id) })
        }
    }

    fun refreshLoginState() = viewModelScope.launch {
        // Logged-in here means the current user has a bound phone, which is what like and favorite
        // check.
        val isLogin = localRepo.isCurrentUserBindPhone()
        setUiState {
            copy(isLogin = isLogin)
        }
    }

    fun refreshAdminState() {
        viewModelScope.launch(Dispatchers.IO) {
            val isAdmin = localStorage.isAdmin()
            setUiState { copy(isAdmin = isAdmin) }
        }
    }

    private fun likeAlbum(itemId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Reads the state as it is when the coroutine runs, so a login refresh still in flight
            // is not seen.
            if (!uiStateFlow.value.isLogin) {
                sendUiEffect { PictureAlbumContract.UiEffect.GoToLogin }
            } else {
                flowRequestAndCollect(onSuccess = { success ->
                        if (success == true) {
                            val currentData = uiStateFlow.value.data
                            // Missing data counts as not liked; for example, isLike() true gives
                            // originLike true and the copy stores isLike = 0.
                            val originLike = currentData != null && currentData.isLike()
                            setUiState {
                                // When data is null, data?.copy stays null, so nothing is toggled
                                // and no album is created.
                                copy(data = data?.copy(isLike = if (!originLike) 1 else 0))
                            }
                        }
                    },
                    request = {
                        postRepository.likePost(
                            LikePostReq(
                                itemId,
                                SubmoduleContentType.COLLECTION_IMAGE
                            )
                        )
                    })
            }
        }
    }

    private fun favoriteAlbum(itemId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!uiStateFlow.value.isLogin) {
                sendUiEffect { PictureAlbumContract.UiEffect.GoToLogin }
            } else {
                flowRequestAndCollect(onSuccess = { success ->
                        if (success == true) {
                            val currentData = uiStateFlow.value.data
                            val originFavorite = currentData != null && currentData.isFavorite()
                            setUiState {
                                // Toggles against the state read just above, so a favorited album
                                // becomes 0 and any other becomes 1.
                                copy(data = data?.copy(isFavorite = if (!originFavorite) 1 else 0))
                            }
                        }
                    },
                    onError = {
                    },
                    request = {
                        postRepository.favoritePost(
                            FavoriteReq(
                                itemId,
                                SubmoduleContentType.COLLECTION_IMAGE
                            )
                        )
                    })
            }
        }
    }
}
