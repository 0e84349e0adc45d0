/*
 * Drives the video feed screen by turning VideoFeedContract intents into state changes, loading
 * the channel's submodules and tag tree, and paging through video collections filtered by the
 * chosen tag. fetchData loads all submodules and the site tag data in parallel and builds the
 * level-1 tabs. loadVideoFeed requests one page at a time. It replaces the list on page 1 and
 * appends after that. Every load shares the page counter, the generation counter and isLoadEnd, so
 * each restart resets the page and isLoadEnd before calling loadVideoFeed.
 */
package com.syverio.home.ui.video_feed

import com.syverio.model.common.SubmoduleResp
import androidx.lifecycle.viewModelScope
import com.syverio.ad.AdHelper
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.AssistedViewModelFactory
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.util.Logger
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flow

/**
 * 检查 Submodule 列表是否所有子列表都为空
 */
fun List<SubmoduleResp>.areAllListsEmpty(): Boolean {
    // Returns true when every module has all six lists empty, and also for an empty list, since
    // all over no elements is true.
    return all { item ->
        item.bookDataList.isEmpty() &&
                item.postDataList.isEmpty() &&
                item.userDataList.isEmpty() &&
                item.item1x1List.isEmpty() &&
                item.collectionImages.isEmpty() &&
                item.collectionVideos.isEmpty()
    }
}

/**
 * Built by Dagger with the channel given at creation. The MVI delegate, seeded with a default
 * UiState, supplies setUiState, uiStateFlow, sendUiEffect and subscribeVMUiIntent.
 */
class VideoFeedVm @AssistedInject internal constructor(
    @Assisted private val params: ChannelResp,
    private val commonRepository: CommonRepository,
    private val storageRepository: LocalStorageRepository,
    private val videoRepository: VideoRepository,
) : BaseRequestVM(), IMVIVMDelegate<VideoFeedContract.UiState, VideoFeedContract.UiIntent, VideoFeedContract.UiEffect> by MVIVMDelegateImpl(
    VideoFeedContract.UiState()
) {

    /**
     * Number of the last page requested. loadVideoFeed increments it before each request, so a
     * reset to 0 makes the next request page 1.
     */
    private val page = AtomicInteger(0)
    /**
     * Bumped on every tab change. A load captures it at start and drops its response if the value
     * has moved on, so a late page for the old tag cannot overwrite the new feed.
     */
    private val feedGeneration = AtomicInteger(0)
    /**
     * True until the first fetchData finishes, and Refresh intents are ignored while it is set.
     */
    private var isFirstLoad = true

    /**
     * Intents are subscribed before the first fetch. The fetch's doOnEnd clears isFirstLoad
     * whether the tag data arrived or not. The VIP and ad flags are read once through a
     * single-emission flow.
     */
    init {
        subscribeIntents()
        fetchData { isFirstLoad = false }
        viewModelScope.launch {
            flow {
                emit(storageRepository.getVipState() to storageRepository.isAllowAd())
            }.collect { (isVipState, isAllowAd) ->
                setUiState { copy(isVip = isVipState, isAllowAd = isAllowAd) }
            }
        }
    }

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<ChannelResp, VideoFeedVm> {
        override fun create(param: ChannelResp): VideoFeedVm
    }

    companion object {
        private const val PAGE_SIZE = 10
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is VideoFeedContract.UiIntent.Refresh -> {
                    // isFirstLoad is cleared once the first fetchData ends, so Refresh does
                    // nothing until then.
                    if (isFirstLoad) return@subscribeVMUiIntent
                    // Submodules and tags reload in a separate coroutine while the feed restarts
                    // from page 1. The feed is not cleared and the generation is not bumped, so
                    // the page-1 result replaces the old list in place.
                    fetchData()
                    page.set(0)
                    setUiState { copy(isLoadEnd = false) }
                    // The level-2 code wins unless it is "all". For example, level 1 "x" with
                    // level 2 "home_book_all" loads "x", and level 2 "x_y" loads "x_y".
                    loadVideoFeed(if (uiStateFlow.value.currentLv2TagCode != "home_book_all") uiStateFlow.value.currentLv2TagCode else uiStateFlow.value.currentLv1TagCode)
                }

                is VideoFeedContract.UiIntent.UpdateTabSelected -> {
                    setUiState { copy(currentTabIndex = it.value) }
                }

                is VideoFeedContract.UiIntent.OnLoadFeed -> {
                    // A refresh resets paging first, so the isLoadEnd check in loadVideoFeed
                    // passes and the result replaces the list. Otherwise the next page is
                    // appended.
                    if (it.isRefresh) {
                        page.set(0)
                        setUiState { copy(isLoadEnd = false) }
                    }
                    loadVideoFeed(if (uiStateFlow.value.currentLv2TagCode != "home_book_all") uiStateFlow.value.currentLv2TagCode else uiStateFlow.value.currentLv1TagCode)
                }

                is VideoFeedContract.UiIntent.OnTabLv1Selected -> {
                    // Reselecting the current tab is ignored. Otherwise paging restarts, the
                    // generation is bumped so in-flight pages for the old tag are dropped, and the
                    // list is cleared before the new load.
                    if (it.tagCode != uiStateFlow.value.currentLv1TagCode) {
                        setUiState { copy(currentLv1TagCode = it.tagCode) }
                        page.set(0)
                        feedGeneration.incrementAndGet()
                        setUiState { copy(feedData = emptyList(), isLoadEnd = false) }
                        loadVideoFeed(it.tagCode)

                        setUiState {
                            // Level-2 tabs are tags with a non-blank lvl2Name whose lvl2Code
                            // starts with the level-1 code plus "_". For level 1 "a", "a_b"
                            // matches but "ab_c" does not. One tag is kept per name, after an
                            // "all" entry at index 0.
                            val lv2List = uiStateFlow.value.allTags.filter { !it.lvl2Name.isNullOrBlank() }
                                .filter { _tag ->
                                    _tag.lvl2Code?.startsWith(uiStateFlow.value.currentLv1TagCode + "_") == true
                                }.distinctBy { it.lvl2Name }
                                .toMutableList()
                                .apply {
                                    add(
                                        0, TagClassificationPageResp(
                                            lvl2Name = "全部",
                                            lvl2Code = "home_book_all"
                                        )
                                    )
                                }
                            // 重置二级标签选中状态
                            copy(
                                level2Tags = lv2List,
                                currentLv2TagCode = "home_book_all"
                            )
                        }
                    }
                }
                is VideoFeedContract.UiIntent.OnTabLv2Selected -> {
                    // Same reset as a level-1 change, but the level-2 tab list stays as it is.
                    if (it.tagCode != uiStateFlow.value.currentLv2TagCode) {
                        setUiState { copy(currentLv2TagCode = it.tagCode) }
                        page.set(0)
                        feedGeneration.incrementAndGet()
                        setUiState { copy(feedData = emptyList(), isLoadEnd = false) }
                        loadVideoFeed(it.tagCode)
                    }
                }
            }
        }

    }


    fun fetchData(doOnEnd: (() -> Unit)? = null) = viewModelScope.launch {
        setUiState { copy(pageLoadState = PageLoadState.Loading) }
        // Modules are sorted by descending weight and each is loaded in its own async child, so
        // all requests run at once. A null modulesList gives no work.
        val subModuleDeferred = params.modulesList?.sortedByDescending { it.weight }.orEmpty()
            .map { moduleItem ->
                async {
                    when (moduleItem.contentType) {
                        SubmoduleContentType.BOOK -> {
                            // Line-style layouts ask for 9 items and every other layout asks for
                            // 6. The same rule is repeated in each branch below.
                            val size = when (moduleItem.moduleType) {
                                SubmoduleType.SmallSingleLine.type,
                                SubmoduleType.VIDEO_FEED_TOP.type,
                                SubmoduleType.BigSingleLine.type -> 9

                                else -> 6
                            }
                            // The result is written into the module object itself. A failed
                            // request or missing data leaves an empty list, and null entries are
                            // dropped.
                            moduleItem.bookDataList = commonRepository.getSubmodulePage(size, moduleItem.id.orEmpty())
                                .getOrNull()?.data?.records?.map { it.book }?.filterNotNull().orEmpty()
                        }

                        SubmoduleContentType.VIDEO, SubmoduleContentType.POST -> {
                            val size = when (moduleItem.moduleType) {
                                SubmoduleType.SmallSingleLine.type,
                                SubmoduleType.VIDEO_FEED_TOP.type,
                                SubmoduleType.BigSingleLine.type -> 9

                                else -> 6
                            }
                            moduleItem.postDataList = commonRepository.getSubmodulePage(size, moduleItem.id.orEmpty())
                                .getOrNull()?.data?.records?.map { it.item }?.filterNotNull().orEmpty()
                        }

                        SubmoduleContentType.USER, SubmoduleContentType.KOC -> {
                            val size = when (moduleItem.moduleType) {
                                SubmoduleType.SmallSingleLine.type,
                                SubmoduleType.VIDEO_FEED_TOP.type,
                                SubmoduleType.BigSingleLine.type -> 9

                                else -> 6
                            }
                            moduleItem.userDataList = commonRepository.getSubmodulePage(size, moduleItem.id.orEmpty())
                                .getOrNull()?.data?.records?.mapNotNull { t -> t.user } ?: emptyList()
                        }
                        SubmoduleContentType.COLLECTION_IMAGE -> {
                            val size = when (moduleItem.moduleType) {
                                SubmoduleType.SmallSingleLine.type,
                                SubmoduleType.VIDEO_FEED_TOP.type,
                                SubmoduleType.BigSingleLine.type -> 9

                                else -> 6
                            }
                            moduleItem.collectionImages = commonRepository.getSubmodulePage(size, moduleItem.id.orEmpty())
                                .getOrNull()?.data?.records?.mapNotNull { t -> t.collections } ?: emptyList()
                        }
                        SubmoduleContentType.COLLECTION_VIDEO -> {
                            val size = when (moduleItem.moduleType) {
                                SubmoduleType.SmallSingleLine.type,
                                SubmoduleType.VIDEO_FEED_TOP.type,
                                SubmoduleType.BigSingleLine.type -> 9

                                else -> 6
                            }
                            moduleItem.collectionVideos = commonRepository.getSubmodulePage(size, moduleItem.id.orEmpty())
                                .getOrNull()?.data?.records?.mapNotNull { t -> t.collections } ?: emptyList()
                        }

                        else -> {}
                    }
                    // Each child returns its module, so awaitAll yields the modules in weight
                    // order with their lists filled. Content types not handled above keep their
                    // lists unchanged.
                    moduleItem
                }
            }

        // The tag request runs alongside the module requests. Its result is awaited first, then
        // all modules.
        val siteDataResult = async { commonRepository.getSiteIdByChannel() }
        val siteData = siteDataResult.await().getOrNull()?.data?.videoCollectionsTagClassification
        val subModules = subModuleDeferred.awaitAll()
        // Without tag data the page shows the failed state and no effect is sent, but doOnEnd is
        // still called.
        siteData ?: run {
            setUiState { copy(pageLoadState = PageLoadState.Failed) }
            doOnEnd?.invoke()
            return@launch
        }
        // Level-1 tabs keep the first tag for each non-blank lvl1Name, after an "all" entry at
        // index 0. allTags keeps the full list for building level-2 tabs later.
        setUiState {
            copy(
                pageLoadState = PageLoadState.Success,
                subModuleData = subModules,
                allTags = siteData,
                level1Tags = siteData.filter { !it.lvl1Name.isNullOrBlank() }
                    .distinctBy { it.lvl1Name }
                    .toMutableList()
                    .apply { add(0, TagClassificationPageResp(lvl1Name = "全部", lvl1Code = "home_book_all")) })
        }
        // Sent only on success, after the state holds the new submodules.
        sendUiEffect { VideoFeedContract.UiEffect.OnSubmoduleDataReach }
        doOnEnd?.invoke()
    }

    override fun onCleared() {
        Logger.e("book-销毁")
        // Resets the banner ad state held by the object returned from AdHelper.getInstance() when
        // this ViewModel is cleared.
        AdHelper.getInstance().resetBannerAdState()
        super.onCleared()
    }

    /**
     * Loads the next feed page for tagCode. Nothing happens once isLoadEnd is set, so callers
     * clear it before starting over. The generation is read before launching, so a tab change made
     * while the request runs causes its result to be discarded.
     */
    private fun loadVideoFeed(tagCode: String? = null) {
        val generation = feedGeneration.get()
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            if (uiStateFlow.value.isLoadEnd) return@launch
            val currentPage = page.incrementAndGet()
            // "home_book_all" falls back to the selected level-1 tag, and means no tag filter there too
            val tag = if (tagCode == "home_book_all") uiStateFlow.value.currentLv1TagCode else tagCode
            // A null tag sends no tag list in the request.
            val reqTag = if (tag == "home_book_all") null else tag
            flowRequestAndCollect(false, onSuccess = { data ->
                if (generation != feedGeneration.get()) return@flowRequestAndCollect
                val list = data?.records.orEmpty()
                val newList = if (currentPage == 1) list else uiStateFlow.value.feedData + list
                setUiState {
                    // A page with fewer than PAGE_SIZE records sets isLoadEnd. For example, 7
                    // records (under 10) stops further loads until a reset.
                    copy(
                        feedData = newList,
                        isLoadEnd = list.size < PAGE_SIZE)
                }
            }, request = {
                videoRepository.getCollectionsByPage(
                    CollectionReq(
                        currentPage, PAGE_SIZE, CollectionsType.COLLECTION_VIDEO, reqTag?.let { listOf(reqTag) }
                    )
                )
            })
        }
    }
}
