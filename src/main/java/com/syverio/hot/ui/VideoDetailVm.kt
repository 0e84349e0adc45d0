/*
 * Holds the state of a paged video-detail feed in an MVI style. Intents arrive through
 * subscribeVMUiIntent and are dispatched in one when block: some only update UiState through
 * setUiState, some emit a one-off UiEffect, and the rest launch coroutines on Dispatchers.IO that
 * call the repositories. Paging shares three fields: page numbers are handed out before each
 * request, loadGeneration lets Refresh discard loads still in flight, and mutex lets only one
 * fetch-and-apply step run at a time. Login state is read at construction and again through
 * refreshLoginState, and it decides whether the comment dialog may open.
 */
package com.syverio.hot.ui

import androidx.lifecycle.viewModelScope
import com.syverio.ad.AdHelper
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@HiltViewModel
class VideoDetailVm @Inject internal constructor(
    internal val videoRepository: VideoRepository,
    //收藏/点赞
    internal val postRepository: PostRepository,
    internal val storageRepository: LocalStorageRepository,
    private val localRepo: LocalProfileRepository
) : BaseRequestVM(),
    IMVIVMDelegate<VideoDetailContract.UiState, VideoDetailContract.UiIntent, VideoDetailContract.UiEffect> by MVIVMDelegateImpl(
        VideoDetailContract.UiState()
    ) {
    /**
     * Last page number handed out; it starts at 0, so the first loadNextPage asks for page 1.
     */
    private val page = AtomicInteger(0)
    /**
     * Incremented by Refresh; each load records it at start and drops its result if it has changed
     * since.
     */
    private val loadGeneration = AtomicInteger(0)
    /**
     * Held around each fetch and state merge in loadNextPage, so two loads cannot both read data
     * and overwrite each other's appended items.
     */
    internal val mutex = Mutex()

    // 保存当前视频索引的StateFlow
    private val _currentVideoIndex = MutableStateFlow(-1)
    val currentVideoIndex: StateFlow<Int> = _currentVideoIndex.asStateFlow()

    /**
     * 保存当前视频索引
     */
    fun saveCurrentVideoIndex(index: Int) {
        _currentVideoIndex.value = index
    }

    /**
     * 获取当前视频索引
     */
    fun getCurrentVideoIndex(): Int {
        return _currentVideoIndex.value
    }

    init {
        subscribeIntents()
        // 同步登录状态
        viewModelScope.launch {
            // One-shot flow: it emits a single value, so isLogin is set once here.
            flow {
                emit(localRepo.isCurrentUserBindPhone())
            }.collect { isLogin ->
                setUiState { copy(isLogin = isLogin) }
            }
        }
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is VideoDetailContract.UiIntent.Refresh -> {
                    // The generation is bumped before anything else so a load already running sees
                    // a stale generation and discards its page. The page is reset so the next
                    // request is page 1. Because data is emptied, the append branch in
                    // loadNextPage then yields just the new items even though isFirstLoad stays
                    // false.
                    loadGeneration.incrementAndGet()
                    page.set(0)
                    setUiState { copy(pageLoadState = PageLoadState.Success, data = listOf()) }
                    loadNextPage()
                }

                is VideoDetailContract.UiIntent.OnLoadVideo -> {
                    fetchData(it.itemId)
                }

                is VideoDetailContract.UiIntent.LikeItem -> {
                    likeItem(it.isLike, it.itemId, it.type, it.isCollection)
                }

                is VideoDetailContract.UiIntent.FavoriteItem -> {
                    favoriteItem(it.itemId)
                }

                is VideoDetailContract.UiIntent.OnLoadNextPage -> {
                    loadNextPage()
                }

                is VideoDetailContract.UiIntent.OnShowFeedback -> {
                    setUiState { copy(isShowFeedback = it.isShow) }
                }

                is VideoDetailContract.UiIntent.ToggleCollectionDialog -> {
                    setUiState { copy(isShowCollectionDialog = it.isShow) }
                }

                is VideoDetailContract.UiIntent.OnLoadCollectionVideo -> {
                    getVideoCollection(it.collectionId)
                }

                is VideoDetailContract.UiIntent.OnChangeShareDialog -> {
                    setUiState { copy(isShowShareDialog = it.isShow) }
                }

                is VideoDetailContract.UiIntent.OnChangeCommentListDialog -> {
                    setUiState { copy(isShowCommentListDialog = it.isShow) }
                }


                is VideoDetailContract.UiIntent.OnChangeCommentDialog -> {
                    // Without a login the dialog stays closed and the screen is told to go to
                    // login instead.
                    if (uiStateFlow.value.isLogin) {
                        setUiState { copy(isShowCommentDialog = it.isShow) }
                    }else{
                        sendUiEffect { VideoDetailContract.UiEffect.GoToLogin }
                    }
                }

                is VideoDetailContract.UiIntent.OnChangeCommentText -> {
                    setUiState { copy(commentText = it.commentText) }
                }

                is VideoDetailContract.UiIntent.OnSendComment -> {
                    commitComment(it.videoId)
                }

                is VideoDetailContract.UiIntent.OnChangeCommentNumber -> {
                    val videoResps = uiStateFlow.value.data.toMutableList()
                    // Only the item with a matching itemId gets the new commentCount; the others
                    // are kept as they are, and if none match, the list content is unchanged.
                    val updatedList = videoResps.map { postResp ->
                        if (postResp.itemId == it.itemId) {
                            postResp.copy(
                                commentCount = it.number
                            )
                        } else {
                            postResp
                        }
                    }
                    setUiState { copy(data = updatedList) }
                }

                is VideoDetailContract.UiIntent.OnChangeItemStatus -> {
                    val list = uiStateFlow.value.data
                    val updatesList = list.map { postResp ->
                        if (postResp.itemId == it.itemId) {
                            // Status is flipped from isActive: an active item becomes "INACTIVE"
                            // and any other becomes "ACTIVE".
                            postResp.copy(
                                status = if (postResp.isActive) "INACTIVE" else "ACTIVE"
                            )
                        } else {
                            postResp
                        }
                    }
                    setUiState { copy(data = updatesList) }
                }

                is VideoDetailContract.UiIntent.OnShowUnlistDialog -> {
                    setUiState { copy(isShowUnlistDialog = it.isShow) }
                }

            }

        }
    }

    /**
     * 刷新登录状态
     */
    fun refreshLoginState(): Job = viewModelScope.launch {
        val isLogin = localRepo.isCurrentUserBindPhone()
        setUiState { copy(isLogin = isLogin) }
    }

    internal fun loadNextPage() {
        // isFirstLoad and the generation are read before the coroutine starts, and the page is
        // taken synchronously, so two quick calls get distinct pages such as 1 and 2.
        val isFirstLoad = uiStateFlow.value.isFirstLoad
        val gen = loadGeneration.get()
        val currentPage = page.incrementAndGet()
        viewModelScope.launch(Dispatchers.IO) {
            mutex.withLock {
                val response = fetchVideoFeed(currentPage, false).getOrNull()
                // A Refresh happened during the fetch; this result belongs to the old list.
                if (gen != loadGeneration.get()) return@withLock
                if (response == null) {
                    // Rolls back only if no later call has taken a page since: a failure on page 3
                    // with page still 3 returns it to 2, so the next call retries 3; if page is
                    // already 4, it is left alone.
                    page.compareAndSet(currentPage, currentPage - 1)
                    return@withLock
                }
                // A response with no data or no items still counts as success and clears
                // isFirstLoad, adding nothing.
                val newData = response.data?.items.orEmpty()
                setUiState {
                    copy(
                        pageLoadState = PageLoadState.Success,
                        isFirstLoad = false,
                        data = if (isFirstLoad) newData else data + newData
                    )
                }
            }
        }
    }

    override fun onCleared() {
        // The draw-ad state on the shared AdHelper instance is reset before the base class clears
        // the view model.
        AdHelper.getInstance().resetDrawAdState()
        super.onCleared()
    }

    private fun commitComment(itemId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The text is read when the request runs; the dialog closes once the call returns.
            CommitCommentLaunch(this@VideoDetailVm, itemId).run()
        }
    }

    private fun likeItem(
        isLike: Boolean,
        itemId: String,
        type: PostType,
        isCollection: Boolean
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The arguments are passed in a different order from this method's own parameters:
            // isCollection comes before itemId.
            likeItemOnIo(isLike, isCollection, itemId, type)
        }
    }

    private fun favoriteItem(itemId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            FavoriteItemLaunch(this@VideoDetailVm, itemId).run()
        }
    }

    fun fetchData(itemId: String, ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Appends the video to the list, then loads the feed after it.
            fetchDataLaunchOnIo(itemId)
        }
    }

    // 收藏详情
    fun getVideoCollection(collectionId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A failed request or missing data gives null, which clears any collection kept
            // before.
            val videos = videoRepository.getVideoCollection(collectionId).getOrNull()?.data
            // The collection with its episodes is kept for the collection dialog.
            setUiState { copy(collectionData = videos) }
        }
    }

}
