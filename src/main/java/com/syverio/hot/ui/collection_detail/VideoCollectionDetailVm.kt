/*
 * Drives the detail screen of one video collection by turning UI intents into state updates and
 * repository calls. Each intent goes through subscribeIntents to one handler: episode, dialog and
 * status intents copy the single UiState held by the MVI delegate, while refresh, like and
 * favorite start coroutines on Dispatchers.IO. A refresh fires the info and recommend requests in
 * parallel, and both write the shared pageLoadState. Like and favorite read isLogin, which
 * refreshLoginState fills. When isLogin is false they send a GoToLogin effect and make no request.
 */
package com.syverio.hot.ui.collection_detail

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.util.AppToaster
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.repo.PostRepository
import com.syverio.data.repo.VideoRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.post.PostResp
import com.syverio.model.request.AccountDetailReq
import com.syverio.model.request.FavoriteReq
import com.syverio.model.request.LikePostReq
import com.syverio.model.video.VideoCollectionResp
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * setUiState, sendUiEffect, subscribeVMUiIntent and uiStateFlow come from the delegated
 * MVIVMDelegateImpl, which starts from a default UiState.
 */
@HiltViewModel
class VideoCollectionDetailVm @Inject internal constructor(
    private val videoRepository: VideoRepository,
    private val postRepository: PostRepository,
    private val localRepo: LocalProfileRepository,
): BaseRequestVM(), IMVIVMDelegate<VideoCollectionDetailContract.UiState,
        VideoCollectionDetailContract.UiIntent,
        VideoCollectionDetailContract.UiEffect> by MVIVMDelegateImpl(
    VideoCollectionDetailContract.UiState()
){
    init {
        // The init block runs before the _hasInitialized initializer below, because Kotlin runs
        // initializers in the order they are written. Intent handling must not touch
        // hasInitialized during construction.
        subscribeIntents()
    }

    /**
     * This flag is kept apart from UiState and changes only through updateInitialized. Nothing in
     * this class reads it.
     */
    private var _hasInitialized = MutableStateFlow(false)
    val hasInitialized = _hasInitialized.asStateFlow()

    fun updateInitialized(initialized: Boolean) {
        _hasInitialized.value = initialized
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent(
            handleIntents = { contract ->
                when (contract) {
                    is VideoCollectionDetailContract.UiIntent.OnChangeEpisode -> {
                        // This sets the episode currently chosen, while defaultSelectedEpisode is
                        // stored separately by OnChangeDefaultEpisode.
                        setUiState {
                            copy(
                                selectedEpisode = contract.episode
                            )
                        }
                    }

                    is VideoCollectionDetailContract.UiIntent.OnChangeDefaultEpisode ->{
                        setUiState {
                            copy(
                                defaultSelectedEpisode = contract.episode
                            )
                        }
                    }

                    is VideoCollectionDetailContract.UiIntent.OnFavorite -> {
                        // The collection id is passed straight to the favorite request, without
                        // checking it against data.
                        favoriteItem(contract.collectionId)
                    }

                    is VideoCollectionDetailContract.UiIntent.OnLike -> {
                        likeItem(contract.collectionId)
                    }

                    is VideoCollectionDetailContract.UiIntent.OnRefresh -> {
                        // Both requests run at once and write the same status field. A later
                        // recommend success keeps a Failed status, while a recommend failure can
                        // still be hidden by a later info success.
                        getCollectionInfo(contract.id)
                        getCollectionRecommend(contract.id)
                    }

                    is VideoCollectionDetailContract.UiIntent.OnShowFeedback -> {
                        setUiState {
                            copy(
                                isShowFeedback = contract.isShow
                            )
                        }
                    }

                    is VideoCollectionDetailContract.UiIntent.OnChangeItemStatus -> {
                        // The stored status is the opposite of the incoming flag: isActive = true
                        // stores "INACTIVE" and false stores "ACTIVE". If data is still null, the
                        // state stays unchanged.
                        setUiState {
                            copy(
                                data = data?.copy(
                                    status = if(contract.isActive) "INACTIVE" else "ACTIVE"
                                )
                            )
                        }
                    }

                    is VideoCollectionDetailContract.UiIntent.OnShowUnlistDialog -> {
                        setUiState {
                            copy(
                                isShowUnlistDialog = contract.isShow
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Loading is set synchronously, before the coroutine starts, so the screen shows it at once,
     * even while the request is still queued on IO.
     */
    private fun getCollectionInfo(id: String) {
        setUiState {
            copy(
                pageLoadState = PageLoadState.Loading
            )
        }
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(
                onSuccess = { data ->
                    // Fill each episode's post with the collection's title and cover
                    data?.videoList?.forEach {
                        // Each episode in videoList is changed in place before the state is
                        // published. An existing post keeps its other fields through copy, while a
                        // missing one becomes a new PostResp with only these five fields. The
                        // auto, collectionId and sortOrder values come from the episode itself.
                        it.recommendV2Dto = (
                               it.recommendV2Dto?.copy(
                                   title = data.title,
                                   itemImg = data.coverUrl,
                                   auto = it.auto,
                                   collectionId = it.collectionId,
                                   sortOrder = it.sortOrder
                               ) ?: PostResp(
                                   title = data.title,
                                   itemImg = data.coverUrl,
                                   auto = it.auto,
                                   collectionId = it.collectionId,
                                   sortOrder = it.sortOrder
                               )
                       )
                    }
                    setUiState {
                        copy(
                            pageLoadState = PageLoadState.Success,
                            data = data
                        )
                    }
                },
                onError = {
                    setUiState {
                        copy(
                            pageLoadState = PageLoadState.Failed
                        )
                    }
                },
                showDialogLoading = false
            ) {
                // The raw string id is passed here, while the recommend request converts the same
                // id to a Long.
                videoRepository.getVideoCollection(id)
            }
        }
    }

    /**
     * isLogin means the current user has bound a phone. This runs on viewModelScope's default
     * dispatcher, not on IO.
     */
    fun refreshLoginState() = viewModelScope.launch {
        localRepo.isCurrentUserBindPhone().let {
            setUiState {
                copy(
                    isLogin = it
                )
            }
        }
    }

    /**
     * This also resets pageLoadState to Loading, so a Failed left by an earlier refresh is cleared
     * before both new requests report.
     */
    private fun getCollectionRecommend(id: String){
        setUiState {
            copy(
                pageLoadState = PageLoadState.Loading
            )
        }
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(
                onSuccess = { data ->
                    val list: List<VideoCollectionResp> = data?.records ?: emptyList()
                    setUiState {
                        copy(
                            pageLoadState = if (pageLoadState == PageLoadState.Failed) pageLoadState else PageLoadState.Success,
                            recommend = list,
                        )
                    }
                },
                onError = {
                    setUiState {
                        copy(
                            pageLoadState = PageLoadState.Failed
                        )
                    }
                },
                showDialogLoading = false
            ) {
                // The id must be numeric text, such as "42", because toLong throws
                // NumberFormatException for anything else.
                videoRepository.getVideoCollectionRecommend(
                    AccountDetailReq(
                        id = id.toLong()
                    )
                )
            }
        }
    }

    private fun likeItem(collectionId: String){
        viewModelScope.launch(Dispatchers.IO) {
            // The login check reads the state snapshot at the moment the coroutine runs, so a
            // refreshLoginState still in flight is not waited for.
            if(uiStateFlow.value.isLogin) {
                flowRequestAndCollect(
                    onSuccess = {
                        setUiState {
                            copy(
                                data = data?.copy(
                                    isLike = if(data.isLike != null) {
                                         // The new value is worked out from local state, not from
                                         // the response. A null or 0 becomes 1, and a 1 becomes 0,
                                         // for example 0 → 1. The check uses the data captured in
                                         // copy's receiver, so it toggles whatever value is
                                         // current when the state is set.
                                         if(data.isLike == 1) 0 else 1
                                    } else 1
                                )
                            )
                        }
                    },
                    onError = {
                        AppToaster.showShort(it)
                    },
                    showDialogLoading = true
                ) {
                    postRepository.likePost(
                        LikePostReq(
                            itemId = collectionId,
                            likeType = SubmoduleContentType.COLLECTION_VIDEO,
                        )
                    )
                }
            }else{
                // No request is sent here, and the screen is expected to react to GoToLogin by
                // opening login.
                sendUiEffect {
                    VideoCollectionDetailContract.UiEffect.GoToLogin
                }
            }
        }
    }

    private fun favoriteItem(collectionId: String){
        viewModelScope.launch(Dispatchers.IO) {
            if(uiStateFlow.value.isLogin) {
                flowRequestAndCollect(
                    onSuccess = {
                        setUiState {
                            // Unlike isLike, there is no separate null branch here: null and 0
                            // both become 1, and 1 becomes 0. The response value itself is
                            // ignored.
                            copy(
                                data = data?.copy(
                                    isFavorite = if(data.isFavorite == 1) 0 else 1
                                )
                            )
                        }
                    },
                    onError = {
                        AppToaster.showShort(it)
                    },
                    showDialogLoading = true
                ) {
                    // This uses the same COLLECTION_VIDEO content type as likeItem, under the
                    // field name itemType rather than likeType.
                    postRepository.favoritePost(
                        FavoriteReq(
                            itemId = collectionId,
                            itemType = SubmoduleContentType.COLLECTION_VIDEO,
                        )
                    )
                }
            }else{
                sendUiEffect {
                    VideoCollectionDetailContract.UiEffect.GoToLogin
                }
            }
        }
    }
}
