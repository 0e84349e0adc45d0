/*
 * Holds the state of a video collection screen and turns each UI intent into either a direct copy
 * of the UiState or a background load. Intent handling is wired up when the VM is built, and each
 * branch rewrites fields such as data or the dialog flags. Network-style work runs in
 * viewModelScope coroutines on Dispatchers.IO and is handed to helpers that receive this VM. The
 * selected video index lives in its own StateFlow outside UiState, and played status is merged in
 * from local storage when a video ends.
 */
package com.syverio.hot.collection

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.PostRepository
import com.syverio.data.repo.VideoRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.PostType
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * The repositories are injected by Hilt, and three of them are not private, so code that receives
 * this VM, such as the load and like coroutines, can reach them.
 */
@HiltViewModel
class VideoCollectionVm @Inject internal constructor(
    internal val videoRepository: VideoRepository,
    val postRepository: PostRepository,
    private val localRepo: LocalProfileRepository,
    val localStorage: LocalStorageRepository
) :
    BaseRequestVM(),
    IMVIVMDelegate<VideoCollectionContract.UiState, VideoCollectionContract.UiIntent, VideoCollectionContract.UiEffect> by MVIVMDelegateImpl(
    VideoCollectionContract.UiState()
) {
    /**
     * Page counter that Refresh resets to 0 and loadNextPage increments, so a refresh leaves it at
     * 1.
     */
    private val page = AtomicInteger(0)
    private val mutex = Mutex()
    
    // 状态管理: 当前视频索引
    private val _currentVideoIndex = MutableStateFlow(-1)
    /**
     * Read-only view of the index; it stays -1 until saveCurrentVideoIndex is first called.
     */
    val currentVideoIndex: StateFlow<Int> = _currentVideoIndex.asStateFlow()
    
    /**
     * 保存当前视频索引
     */
    fun saveCurrentVideoIndex(index: Int) {
        // Any Int is accepted without a bounds check, including the episode number passed by
        // SelectEpisode.
        _currentVideoIndex.value = index
    }

    init {
        subscribeIntents()
        // Runs asynchronously, so isLogin keeps its UiState default until the repository answers.
        refreshLoginState()
    }

    /**
     * handle ui intents
     */
    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is VideoCollectionContract.UiIntent.Refresh -> {
                    // Refresh resets the page, empties data and sets Success before loadNextPage
                    // moves the page to 1.
                    page.set(0)
                    setUiState {
                        copy(
                            pageLoadState = PageLoadState.Success,
                            data = listOf()
                        )
                    }
                    loadNextPage()
                }

                is VideoCollectionContract.UiIntent.OnChangeItemStatus -> {
                    // The status is flipped only in local state from isActive: an active post
                    // becomes "INACTIVE", any other post becomes "ACTIVE", and posts with another
                    // id are left as they are.
                    val updatedData = uiStateFlow.value.data.map { post ->
                        if (post.id == it.itemId) {
                            // 在本地切换视频状态
                            post.copy(status = if (post.isActive) "INACTIVE" else "ACTIVE")
                        } else {
                            post
                        }
                    }
                    setUiState {
                        copy(data = updatedData)
                    }
                }

                is VideoCollectionContract.UiIntent.OnLoadCollectionInfoByVideoId -> {
                    getCollectionInfoByVideoId(it.videoId)
                }

                is VideoCollectionContract.UiIntent.OnChangeCommentNumber -> {
                    val updatedData = uiStateFlow.value.data.toMutableList()
                        .map { post ->
                            if (post.id == it.itemId) {
                                // The count is replaced with the given number rather than added to
                                // it.
                                post.copy(commentCount = it.number)
                            } else {
                                post
                            }
                        }
                    setUiState {
                        copy(data = updatedData)
                    }
                }
                is VideoCollectionContract.UiIntent.OnChangeCommentListDialog -> {
                    setUiState {
                        copy(isShowCommentListDialog = it.isShow)
                    }
                }
                is VideoCollectionContract.UiIntent.OnShowFeedback -> {
                    setUiState {
                        copy(isShowFeedback = it.isShow)
                    }
                }
                is VideoCollectionContract.UiIntent.OnChangeShareDialog -> {
                    setUiState {
                        copy(isShowShareDialog = it.isShow)
                    }
                }

                is VideoCollectionContract.UiIntent.ChangeEpisode -> {
                    // Only stores the episode; unlike SelectEpisode, it leaves currentVideoIndex
                    // and the collection dialog untouched.
                    setUiState {
                        copy(episode = it.episode)
                    }
                }

                is VideoCollectionContract.UiIntent.SelectEpisode -> {
                    // 保存当前视频索引
                    saveCurrentVideoIndex(it.episode)
                    setUiState {
                        copy(isShowCollectionDialog = false)
                    }
                }

                is VideoCollectionContract.UiIntent.ToggleCollectionDialog -> {
                    setUiState {
                        copy(isShowCollectionDialog = it.isShow)
                    }
                }
                
                is VideoCollectionContract.UiIntent.OnShowUnlistDialog -> {
                    setUiState {
                        copy(isShowUnlistDialog = it.isShow)
                    }
                }
                
                is VideoCollectionContract.UiIntent.LikeItem -> {
                    // Forwards isLike, itemId and type to likeItem, which starts a coroutine on
                    // the IO dispatcher.
                    likeItem(it.isLike, it.itemId, it.type)
                }

                is VideoCollectionContract.UiIntent.FavoriteItem -> {
                    favoriteItem(it.itemId)
                }

                is VideoCollectionContract.UiIntent.OnLoadNextPage -> {
                    // 不做处理
                }
                
                is VideoCollectionContract.UiIntent.OnLoadVideo -> {
                    // 加载单个视频或合集
                    setUiState {
                        // collectionId is stored before the load starts, so state already names
                        // the requested id while loading.
                        copy(collectionId = it.itemId)
                    }
                    getVideoCollection(it.itemId)
                }
                
                is VideoCollectionContract.UiIntent.OnVideoPlayEnded -> {
                    // 当视频播放结束时更新已播放状态
                    val currentData = uiStateFlow.value.data
                    
                    // The ended video is recorded first, so the batch lookup below already
                    // includes it.
                    localStorage.markAsPlayed(it.videoId)
                    
                    // 更新数据中的已播放状态
                    val playedIds = localStorage.isPlayedBatch(currentData.mapNotNull { post -> post.id })
                    // Posts with a null id are dropped from the lookup, and a flag is only ever
                    // set to true. For example, with posts a, b and c, where a was played earlier
                    // and c just ended, a and c are flagged and b keeps its value.
                    val updatedData = currentData.map { post ->
                        if (playedIds.contains(post.id)) {
                            post.copy(isPlayed = true)
                        } else {
                            post
                        }
                    }
                    
                    setUiState {
                        copy(data = updatedData)
                    }
                }
            }
        }
    }

    private fun loadNextPage() {
        uiStateFlow.value.isFirstLoad
        // incrementAndGet returns the new value, so after a Refresh reset the counter reads 1.
        page.incrementAndGet()
    }

    /**
     * 加载视频或合集数据
     */
    fun getVideoCollection(id: String) {
        setUiState {
            // Loading is set on the caller's thread before the IO coroutine starts, so the UI
            // shows it at once.
            copy(pageLoadState = PageLoadState.Loading)
        }
        // Adding Dispatchers.IO to the scope's own context changes only the dispatcher and keeps
        // the scope's job, so the work is cancelled when the VM is cleared.
        viewModelScope.launch(context = viewModelScope.coroutineContext + Dispatchers.IO) {
            // A new loader is built for each call and given this VM and the id.
            VideoCollectionLoadCoroutine(
                vm = this@VideoCollectionVm,
                id = id,
            ).run()
        }
    }

    /**
     * refresh login state
     */
    fun refreshLoginState() = viewModelScope.launch {
        // Runs on viewModelScope's default dispatcher; a bound phone number is what sets isLogin.
        val isLogin = localRepo.isCurrentUserBindPhone()
        setUiState {
            copy(isLogin = isLogin)
        }
    }

    fun getCollectionInfoByVideoId(videoId: String) {
        // Same pattern as getVideoCollection, but the page load state is left unchanged.
        viewModelScope.launch(context = viewModelScope.coroutineContext + Dispatchers.IO) {
            getCollectionInfoByVideoIdOnIo(
                videoId = videoId
            )
        }
    }

    private fun likeItem(isLike: Boolean, itemId: String, type: PostType) {
        viewModelScope.launch(context = viewModelScope.coroutineContext + Dispatchers.IO) {
            VideoCollectionLikeCoroutine(
                vm = this@VideoCollectionVm, isLike = isLike, itemId = itemId
            ).run()
        }
    }

    private fun favoriteItem(collectionId: String) {
        viewModelScope.launch(context = viewModelScope.coroutineContext + Dispatchers.IO) {
            // The id passed in here is the itemId from the FavoriteItem intent.
            favoriteItemOnIo(
                collectionId = collectionId
            )
        }
    }
}
