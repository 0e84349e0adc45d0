/*
 * Loads a book channel screen and pages its book feed. On creation it fetches the channel's
 * submodule contents and the tag classifications in parallel, publishes them into UiState and
 * reads the VIP and ad flags. Intents from subscribeIntents either reset paging or request the
 * next page, and every path ends in loadBookFeed. That method shares the page counter and the
 * single feedJob across calls. The code home_book_all stands for "no tag": a level-2 value of it
 * falls back to the level-1 code, and a level-1 value of it sends no tag filter at all.
 */
package com.syverio.home.ui.book_feed

import com.syverio.model.common.SubmoduleResp
import androidx.lifecycle.viewModelScope
import com.syverio.ad.AdHelper
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.AssistedViewModelFactory
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.util.Logger
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.BookRepository
import com.syverio.data.repo.CommonRepository
import com.syverio.model.book.TagClassificationPageResp
import com.syverio.model.common.ChannelResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.commontypes.SubmoduleType
import com.syverio.model.request.FeedReq
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flow

/**
 * Returns true only when every submodule has all six content lists empty, and also returns true
 * for an empty list.
 */
fun List<SubmoduleResp>.areAllListsEmpty(): Boolean {
    return all {
        it.bookDataList.isEmpty() &&
                it.postDataList.isEmpty() &&
                it.userDataList.isEmpty() &&
                it.item1x1List.isEmpty()&&
                it.collectionImages.isEmpty() &&
                it.collectionVideos.isEmpty()
    }
}

/**
 * The assisted ChannelResp supplies the modules to load, and state, intents and effects pass
 * through the delegate, which starts from a default UiState.
 */
class BookFeedVm @AssistedInject constructor(
    @Assisted private val params: ChannelResp,
    private val commonRepository: CommonRepository,
    private val storageRepository: LocalStorageRepository,
    private val bookRepository: BookRepository,
) : BaseRequestVM(),
    IMVIVMDelegate<BookFeedContract.UiState, BookFeedContract.UiIntent, BookFeedContract.UiEffect> by MVIVMDelegateImpl(
        BookFeedContract.UiState()
    ) {

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<ChannelResp, BookFeedVm> {
        override fun create(param: ChannelResp): BookFeedVm
    }

    companion object {
        /**
         * Used both as the requested page size and as the end-of-data test, so a page with fewer
         * than 10 items marks the feed as finished.
         */
        private const val PAGE_SIZE: Int = 10
    }

    /**
     * Holds the last requested page number. A value of 0 means the next load starts fresh, because
     * loadBookFeed increments it before requesting and so the first request uses current = 1.
     */
    private val page = AtomicInteger(0)
    /**
     * Tracks the one feed request in flight. A load from page 0 cancels it, while a later-page
     * load is dropped while it is still active.
     */
    private var feedJob: Job? = null
    private var isFirstLoad: Boolean = true

    init {
        subscribeIntents()
        // The callback runs on both the success and failure paths, so Refresh is ignored only
        // until the first fetch finishes.
        fetchData { isFirstLoad = false }

        // The flow emits a single pair, so both flags are read and written to the state together,
        // once.
        viewModelScope.launch {
            flow {
                emit(Pair(storageRepository.getVipState(), storageRepository.isAllowAd()))
            }
                .collect { (vipState, isAllowAd) ->
                    setUiState { copy(isVip = vipState, isAllowAd = isAllowAd) }
                }
        }
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is BookFeedContract.UiIntent.Refresh -> {
                    if (isFirstLoad) return@subscribeVMUiIntent
                    // Resetting page and isLoadEnd before loadBookFeed makes it cancel any running
                    // load and fetch page 1, which then replaces feedData rather than appending to
                    // it.
                    fetchData()
                    page.set(0)
                    setUiState { copy(isLoadEnd = false) }
                    loadBookFeed(uiStateFlow.value.currentLv2TagCode.let { code ->
                        if (code == "home_book_all") uiStateFlow.value.currentLv1TagCode else code
                    })
                }

                is BookFeedContract.UiIntent.UpdateTabSelected -> {
                    setUiState { copy(currentTabIndex = it.value) }
                }

                is BookFeedContract.UiIntent.OnLoadFeed -> {
                    // When isRefresh is false this is a load-more request, and loadBookFeed
                    // ignores it while another load is still active.
                    if (it.isRefresh) {
                        page.set(0)
                        setUiState { copy(isLoadEnd = false) }
                    }

                    val tagCode =
                        if (uiStateFlow.value.currentLv2TagCode != "home_book_all") uiStateFlow.value.currentLv2TagCode
                        else uiStateFlow.value.currentLv1TagCode

                    loadBookFeed(tagCode)
                }

                is BookFeedContract.UiIntent.OnTabLv1Selected -> {
                    // Selecting the tab that is already current does nothing. The level-1 code is
                    // stored before the lists are rebuilt, because the level-2 filter below reads
                    // it from the state.
                    if (it.tagCode != uiStateFlow.value.currentLv1TagCode) {
                        setUiState { copy(currentLv1TagCode = it.tagCode) }
                        page.set(0)
                        setUiState { copy(feedData = emptyList(), isLoadEnd = false) }
                        loadBookFeed(it.tagCode)

                        // Builds the level-2 tabs from allTags. It keeps entries with a non-blank
                        // level-2 name whose code starts with the level-1 code followed by "_", so
                        // for "a" it keeps "a_x" but not "ab_x". It then removes duplicate names,
                        // puts the home_book_all placeholder first and resets the level-2
                        // selection to it.
                        setUiState {
                            val lv2Tags = uiStateFlow.value.allTags
                                .filter {
                                    it.lvl2Name.isNullOrBlank().not()
                                }
                                .filter {
                                    it.lvl2Code?.startsWith("${uiStateFlow.value.currentLv1TagCode}_") == true
                                }
                                .distinctBy { it.lvl2Name }
                                .toMutableList()
                                .apply {
                                    add(
                                        0,
                                        TagClassificationPageResp(
                                            lvl2Code = "home_book_all",
                                            lvl2Name = "全部"
                                        )
                                    )
                                }
                            copy(
                                level2Tags = lv2Tags,
                                currentLv2TagCode = "home_book_all"
                            )
                        }
                    }
                }

                is BookFeedContract.UiIntent.OnTabLv2Selected -> {
                    if (it.tagCode != uiStateFlow.value.currentLv2TagCode) {
                        setUiState { copy(currentLv2TagCode = it.tagCode) }
                        page.set(0)
                        setUiState { copy(feedData = emptyList(), isLoadEnd = false) }
                        // Passing the sentinel here still filters by the current level-1 tag,
                        // because loadBookFeed maps it to that code.
                        loadBookFeed(it.tagCode)
                    }
                }
            }

        }
    }

    /**
     * Returns the launched Job. Modules are sorted by descending weight, and each supported
     * content type is fetched in its own async call, 9 records for single-line module types and 6
     * for others. Results are written onto the same ChannelResp module objects. Unsupported types
     * come back unchanged, and a missing id is sent as an empty string.
     */
    fun fetchData(doOnEnd: (() -> Unit)? = null) = viewModelScope.launch {
        setUiState { copy(pageLoadState = PageLoadState.Loading) }

        val subModuleDeferred = params.modulesList?.sortedByDescending { item ->
            item.weight
        }
            ?.map { resp ->
                val size =
                    if (resp.moduleType == SubmoduleType.SmallSingleLine.type || resp.moduleType == SubmoduleType.BigSingleLine.type)
                        9 else
                        6

                async {
                    val result = when (resp.contentType) {
                        SubmoduleContentType.BOOK,
                        SubmoduleContentType.VIDEO,
                        SubmoduleContentType.POST,
                        SubmoduleContentType.USER,
                        SubmoduleContentType.KOC,
                        SubmoduleContentType.COLLECTION_IMAGE,
                        SubmoduleContentType.COLLECTION_VIDEO
                        ->
                            commonRepository.getSubmodulePage(
                                size,
                                resp.id ?: ""
                            )

                        else -> return@async resp // 其他类型直接返回
                    }
                    // A failed or empty response yields no records, so that module's list is set
                    // to empty.
                    val records =
                        result.getOrNull()?.data?.records ?: listOf()

                    when (resp.contentType) {
                        SubmoduleContentType.BOOK -> resp.bookDataList = records.mapNotNull {
                            it.book
                        }

                        SubmoduleContentType.VIDEO,
                        SubmoduleContentType.POST,
                        -> resp.postDataList =
                            records.mapNotNull { it.item }

                        SubmoduleContentType.USER,
                        SubmoduleContentType.KOC,
                        -> resp.userDataList = records.mapNotNull { it.user }

                        SubmoduleContentType.COLLECTION_IMAGE -> resp.collectionImages =
                            records.mapNotNull { it.collections }

                        SubmoduleContentType.COLLECTION_VIDEO -> resp.collectionVideos =
                            records.mapNotNull { it.collections }

                        else -> Unit
                    }

                    return@async resp
                }
            } ?: listOf()

        val tagDataDeferred = async {
            commonRepository.getSiteIdByChannel()
        }

        // The tag request and the submodule requests run concurrently. Waiting on the tags first
        // only orders how the results are collected.
        val tagResult = tagDataDeferred.await()

        // Only the first 16 classification entries are kept, before any filtering, and allTags
        // stores this same trimmed list.
        val list = tagResult.getOrNull()?.data?.tagClassification?.take(16) // 只使用前16个

        val subModules = subModuleDeferred.awaitAll()

        // If the tag data is missing, the whole page fails and the submodule results are
        // discarded, but doOnEnd still runs so that isFirstLoad is cleared.
        if (list == null) {
            setUiState { copy(pageLoadState = PageLoadState.Failed) }
            doOnEnd?.invoke()
            return@launch
        }

        // Level-1 tabs are the entries with a non-blank level-1 name, with duplicate names removed
        // and the home_book_all placeholder put first.
        val lv1Tags = list
            .filter { it.lvl1Name.isNullOrBlank().not() }
            .distinctBy { it.lvl1Name }
            .toMutableList()
            .apply {
                add(
                    0, TagClassificationPageResp(
                        lvl1Code = "home_book_all",
                        lvl1Name = "全部"
                    )
                )
            }

        setUiState {
            copy(
                pageLoadState = PageLoadState.Success,
                subModuleData = subModules,
                level1Tags = lv1Tags,
                allTags = list
            )
        }
        // The effect is sent after the state update, so observers reacting to it see the new
        // submodule data.
        sendUiEffect { BookFeedContract.UiEffect.OnSubmoduleDataReach }
        doOnEnd?.invoke()
    }

    override fun onCleared() {
        Logger.e("book-销毁")
        AdHelper.getInstance().resetBannerAdState()
        super.onCleared()
    }

    /**
     * The local page shadows the counter and holds this request's page number. For example, after
     * a reset it goes from 0 to 1 and the result replaces feedData, and the next load-more goes to
     * 2 and appends. The job is captured so that results arriving after cancellation are dropped.
     */
    private fun loadBookFeed(tagCode: String? = null) {
        if (page.get() == 0) feedJob?.cancel() else if (feedJob?.isActive == true) return
        val page = page.incrementAndGet()
        feedJob = viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            val job = coroutineContext[Job]
            if (uiStateFlow.value.isLoadEnd) return@launch
            // A tag code of home_book_all becomes the current level-1 code. If that is also the
            // sentinel, the request carries no tag list, and a null tagCode likewise sends none.
            val tagCodeResult =
                if (tagCode == "home_book_all") uiStateFlow.value.currentLv1TagCode else tagCode
            val request =
                if (tagCodeResult == "home_book_all") null else tagCodeResult

            flowRequestAndCollect(
                false,
                onSuccess = {
                    if (job?.isActive == false) return@flowRequestAndCollect
                    val items = it?.items ?: emptyList()
                    val feedData = uiStateFlow.value.feedData
                    val list = if (page == 1) items else feedData + items
                    setUiState { copy(feedData = list, isLoadEnd = items.size < PAGE_SIZE) }
                },
                request = {
                    bookRepository.getFeed(
                        FeedReq(
                            requireNum = PAGE_SIZE,
                            current = page,
                            tagCode = request?.let {
                                listOf(it)
                            }
                        )
                    )
                }
            )
        }
    }
}
