/*
 * Drives a channel's image feed screen. Creation starts three jobs: loading each channel module's
 * content in parallel together with the tag classification, collecting the VIP and ad flags, and
 * subscribing to UI intents. Tab, refresh and load-more intents reset or advance the shared `page`
 * counter, then call `loadImageFeed`. That function requests image collections page by page and
 * merges each response into `feedData` under `mutex`, dropping responses whose tag is no longer
 * selected. A Refresh intent is ignored until the initial `fetchData` has finished and cleared
 * `isFirstLoad`.
 */
package com.syverio.home.ui.image_feed

import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.viewModelScope
import com.syverio.ad.AdHelper
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.AssistedViewModelFactory
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.CommonRepository
import com.syverio.data.repo.VideoRepository
import com.syverio.model.book.TagClassificationPageResp
import com.syverio.model.common.ChannelResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.commontypes.SubmoduleType
import com.syverio.model.request.CollectionReq
import com.syverio.model.request.CollectionsType
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Created through `Factory` with the channel as the assisted parameter. UI state, intents and
 * effects go through the delegated MVI implementation, starting from a default `UiState`.
 */
class ImageFeedVm @AssistedInject internal constructor(
    @Assisted private val params: ChannelResp,
    private val commonRepository: CommonRepository,
    private val storageRepository: LocalStorageRepository,
    private val videoRepository: VideoRepository
) : BaseRequestVM(), IMVIVMDelegate<ImageFeedContract.UiState, ImageFeedContract.UiIntent, ImageFeedContract.UiEffect> by MVIVMDelegateImpl(
    ImageFeedContract.UiState()
) {
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<ChannelResp, ImageFeedVm> {
        override fun create(param: ChannelResp): ImageFeedVm
    }

    val imageHeightMap = mutableStateMapOf<String, Int>()

    /**
     * Serializes the read-merge-write of `feedData`. Without it, two responses arriving together
     * could both read the old list, and one page would be lost.
     */
    private val mutex = Mutex()

    /**
     * Cleared only by the `doOnEnd` callback of the `fetchData` call in `init`.
     */
    private var isFirstLoad = true

    companion object {
        /**
         * Used only to guess the end of the feed. Once the total item count is not a multiple of
         * 10 (for example 25 after three pages), `isLoadEnd` becomes true.
         */
        private const val PAGE_SIZE = 10
    }

    /**
     * Last requested page number. It is reset to 0 before a fresh load, and `loadImageFeed`
     * increments it before each request, so the first request asks for page 1.
     */
    val page = AtomicInteger(0)

    init {
        subscribeIntents()
        fetchData { isFirstLoad = false }
        viewModelScope.launch {
            flow {
                // Emits once with both stored flags, so they land in a single state update.
                emit(Pair(storageRepository.getVipState(), storageRepository.isAllowAd()))
            }.collect { (vipState, isAllowAd) ->
                setUiState { copy(isVip = vipState, isAllowAd = isAllowAd) }
            }
        }
    }

    private fun subscribeIntents() = subscribeVMUiIntent { intent ->
        when (intent) {
            is ImageFeedContract.UiIntent.Refresh -> {
                // Refresh is ignored until the first fetchData clears isFirstLoad.
                if (isFirstLoad) return@subscribeVMUiIntent
                // `fetchData` only launches a coroutine, so the module reload runs concurrently
                // with the feed reload below.
                fetchData()
                page.set(0)
                setUiState { copy(isLoadEnd = false) }
                // A level-2 tag other than `home_book_all` wins; otherwise the level-1 tag is
                // used.
                val tag =
                    if (uiStateFlow.value.currentLv2TagCode != "home_book_all") uiStateFlow.value.currentLv2TagCode
                    else uiStateFlow.value.currentLv1TagCode
                loadImageFeed(tag)
            }

            is ImageFeedContract.UiIntent.OnShowAlbumDialog -> {
                setUiState { copy(isShowAlbumDialog = intent.isShow, showAlbumId = intent.albumId) }
            }

            is ImageFeedContract.UiIntent.OnTabLv1Selected -> {
                // Reselecting the current level-1 tab does nothing. A new one clears the feed and
                // restarts from page 1.
                if (intent.tagCode != uiStateFlow.value.currentLv1TagCode) {
                    setUiState { copy(currentLv1TagCode = intent.tagCode) }
                    page.set(0)
                    setUiState { copy(feedData = emptyList(), isLoadEnd = false) }
                    loadImageFeed(intent.tagCode)
                    // Runs after `currentLv1TagCode` was updated, so the filter sees the new tag.
                    // It keeps entries whose `lvl2Code` starts with that code plus `_` (for tag
                    // `A`, `A_1` is kept but `AB_1` is not), removes duplicate names, and puts the
                    // `全部` entry first. The level-2 selection is then reset to that entry.
                    setUiState {
                        val tags = uiStateFlow.value.allTags
                            .filter { it.lvl2Name?.isNotBlank() == true }
                            .filter { it.lvl2Code?.startsWith(uiStateFlow.value.currentLv1TagCode + "_") == true }
                            .distinctBy { it.lvl2Name }
                            .toMutableList()
                            .also {
                                it.add(
                                    0, TagClassificationPageResp(
                                        lvl2Code = "home_book_all",
                                        lvl2Name = "全部"
                                    )
                                )
                            }
                        copy(level2Tags = tags, currentLv2TagCode = "home_book_all")
                    }
                }
            }

            is ImageFeedContract.UiIntent.OnTabLv2Selected -> {
                // Same reset-and-reload path as the level-1 tab, but the level-2 tag list is left
                // unchanged.
                if (intent.tagCode != uiStateFlow.value.currentLv2TagCode) {
                    setUiState { copy(currentLv2TagCode = intent.tagCode) }
                    page.set(0)
                    setUiState { copy(feedData = emptyList(), isLoadEnd = false) }
                    loadImageFeed(intent.tagCode)
                }
            }

            is ImageFeedContract.UiIntent.OnLoadFeed -> {
                // Without `isRefresh`, the counter keeps its value and the next page is appended.
                if (intent.isRefresh) {
                    page.set(0)
                    setUiState { copy(isLoadEnd = false) }
                }
                val tag =
                    if (uiStateFlow.value.currentLv2TagCode != "home_book_all") uiStateFlow.value.currentLv2TagCode
                    else uiStateFlow.value.currentLv1TagCode
                loadImageFeed(tag)
            }

            is ImageFeedContract.UiIntent.UpdateTabSelected -> {
                setUiState { copy(currentTabIndex = intent.value) }
            }

        }
    }

    /**
     * Sets Loading, fills every module of the channel with content, then publishes the modules and
     * tag lists together as Success. Modules are processed in descending `weight` order.
     */
    fun fetchData(doOnEnd: (() -> Unit)? = null) = viewModelScope.launch {
        setUiState { copy(pageLoadState = PageLoadState.Loading) }

        //获取子模块 datas
        val datas = params.modulesList
            ?.sortedByDescending { resp -> resp.weight }
            ?.map { res ->
                async {
                    // Three row-style module types fetch 9 items; every other type fetches 6.
                    val pageSize = when (res.moduleType) {
                        SubmoduleType.BigSingleLine.type -> 9
                        SubmoduleType.SmallSingleLine.type -> 9
                        SubmoduleType.IMAGE_FEED_TOP.type -> 9
                        else -> 6
                    }
                    val id = res.id ?: ""
                    // Each request result is written onto the module object itself. A failed
                    // request (`getOrNull` returning null) or a missing list leaves an empty list.
                    // Content types not listed here are returned untouched.
                    when (res.contentType) {
                        SubmoduleContentType.BOOK ->
                            res.bookDataList = commonRepository.getSubmodulePage(pageSize, id)
                                .getOrNull()?.data?.records?.mapNotNull { item -> item.book } ?: emptyList()

                        SubmoduleContentType.VIDEO, SubmoduleContentType.POST ->
                            res.postDataList = commonRepository.getSubmodulePage(pageSize, id)
                                .getOrNull()?.data?.records?.mapNotNull { item -> item.item } ?: emptyList()

                        SubmoduleContentType.USER, SubmoduleContentType.KOC ->
                            res.userDataList = commonRepository.getSubmodulePage(pageSize, id)
                                .getOrNull()?.data?.records?.mapNotNull { item -> item.user } ?: emptyList()

                        SubmoduleContentType.COLLECTION_IMAGE ->
                            res.collectionImages = commonRepository.getSubmodulePage(pageSize, id)
                                .getOrNull()?.data?.records?.mapNotNull { item -> item.collections } ?: emptyList()

                        SubmoduleContentType.COLLECTION_VIDEO ->
                            res.collectionVideos = commonRepository.getSubmodulePage(pageSize, id)
                                .getOrNull()?.data?.records?.mapNotNull { item -> item.collections } ?: emptyList()

                        else -> {}
                    }
                    return@async res
                }
            } ?: listOf()

        // Awaited at once, while the module requests started above keep running in parallel.
        val tagData = async { commonRepository.getSiteIdByChannel() }.await()
        val imageTags = tagData.getOrNull()?.data?.imageCollectionsTagClassification
        // `awaitAll` returns results in the same order as the weight-sorted list.
        val result = datas.awaitAll()

        // Without tag data the modules are still applied with an empty tag list
        val tags = imageTags ?: emptyList()
        // Level-1 tags are the entries with a non-blank `lvl1Name`, deduplicated by name, with a
        // `全部` entry coded `home_book_all` placed first.
        setUiState {
            copy(
                pageLoadState = PageLoadState.Success,
                subModuleData = result,
                allTags = tags,
                level1Tags = tags
                    .filter { tag -> tag.lvl1Name?.isNotBlank() == true }
                    .distinctBy { tag -> tag.lvl1Name }
                    .toMutableList()
                    .also { list ->
                        list.add(
                            0, TagClassificationPageResp(
                                lvl1Code = "home_book_all",
                                lvl1Name = "全部"
                            )
                        )
                    }
            )
        }
        // Sent only after the state holds the new modules.
        sendUiEffect { ImageFeedContract.UiEffect.OnSubmoduleDataReach }

        // Runs at the end of the coroutine, so in `init` it clears `isFirstLoad` only after the
        // state has been published.
        doOnEnd?.invoke()
    }


    /**
     * Resets the shared banner ad state when this screen's view model is destroyed.
     */
    override fun onCleared() {
        AdHelper.getInstance().resetBannerAdState()
        super.onCleared()
    }

    /**
     * Requests the next page for `tagCode` on the IO dispatcher. It checks `isLoadEnd` first, so
     * the caller must reset that flag before starting a fresh load.
     */
    private fun loadImageFeed(tagCode: String? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            if (uiStateFlow.value.isLoadEnd) {
                return@launch
            }
            // Increments atomically, so each launched load gets a distinct page number.
            val curPage = page.incrementAndGet()
            // 页签
            val categoryParam = tagCode.let {
                if (it != "home_book_all") {
                    it
                } else {
                    uiStateFlow.value.currentLv1TagCode
                }
            }
            // 一级标签
            val firstParam = categoryParam.let {
                if (it == "home_book_all") {
                    null
                } else {
                    it
                }
            }


            flowRequestAndCollect(false, onSuccess = { resp ->
                viewModelScope.launch(Dispatchers.IO) {
                    mutex.withLock {
                        val currentTag = uiStateFlow.value.let { s ->
                            if (s.currentLv2TagCode != "home_book_all") s.currentLv2TagCode else s.currentLv1TagCode
                        }
                        // Drops responses for a tag that is no longer selected. This matters
                        // because a tab switch does not cancel in-flight requests.
                        if (currentTag != categoryParam) return@withLock
                        val list = resp?.records ?: emptyList()
                        // Page 1 replaces the list; later pages are appended to it.
                        val tempData = if (curPage == 1) list else uiStateFlow.value.feedData + list
                        // For example, 20 items after page 2 leave loading open, while 17 items
                        // mark the end.
                        val endStatus = tempData.size % PAGE_SIZE != 0
                        setUiState {
                            copy(
                                feedData = tempData,
                                isLoadEnd = endStatus
                            )
                        }
                    }
                }
            }, request = {
                videoRepository.getCollectionsByPage(
                    CollectionReq(
                        current = curPage, collectionType = CollectionsType.COLLECTION_IMAGE, tagCode =
                        firstParam?.let { listOf(it) }
                    )
                )
            })

        }
    }

}
