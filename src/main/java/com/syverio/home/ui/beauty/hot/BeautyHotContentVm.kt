/*
 * Loads a channel's hot-content screen: its weighted submodules and tag data once at creation,
 * then a post feed page by page on demand. Intents come through the MVI delegate. Refresh resets
 * the page counter and cancels in-flight feed loads before loading page one, and load-more asks
 * for the next page. All feed loads run under one replaceable supervisor parent, so a refresh
 * cancels them together.
 */
package com.syverio.home.ui.beauty.hot

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.AssistedViewModelFactory
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.CommonRepository
import com.syverio.data.repo.PostRepository
import com.syverio.model.common.ChannelResp
import com.syverio.model.common.ModuleType
import com.syverio.model.common.moduleTypeEnum
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SubmoduleType
import com.syverio.model.request.PostFeedReq
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * Built through the assisted Factory below, which takes the channel at runtime while the
 * repositories are injected.
 */
class BeautyHotContentVm @AssistedInject constructor(
    @Assisted private val params: ChannelResp,
    val postRepository: PostRepository,
    val commonRepository: CommonRepository
) : BaseRequestVM(),
    IMVIVMDelegate<BeautyHotContentContract.UiState, BeautyHotContentContract.UiIntent, BeautyHotContentContract.UiEffect> by MVIVMDelegateImpl(
        BeautyHotContentContract.UiState()
    ) {

    /**
     * Holds only the most recently launched feed load; earlier ones are reached through
     * feedJobsParent.
     */
    var loadFeedJob: Job? = null
    /**
     * A child of the view model scope's job, so clearing the view model cancels it too. It is
     * replaced after each cancel because a cancelled parent would cancel new children at once.
     */
    private var feedJobsParent = SupervisorJob(viewModelScope.coroutineContext[Job])
    /**
     * Last requested feed page; 0 means none yet, so the next increment yields page 1.
     */
    private val page = AtomicInteger(0)

    val imageHeightMap: SnapshotStateMap<String, Int> = mutableStateMapOf<String, Int>()

    /**
     * Module and tab data load at creation; the feed is only requested through an intent.
     */
    init {
        subscribeIntents()
        fetchData()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is BeautyHotContentContract.UiIntent.OnRefresh -> {
                    setUiState { copy(isRefresh = true) }
                    // Reset first so the next load requests page 1, whose result replaces the list
                    // rather than appending.
                    page.set(0)
                    // Cancelling stops an older page from finishing after the refresh and
                    // appending to the new list. Every load runs under a shared parent that is
                    // cancelled here, so earlier load-mores stop as well.
                    cancelLoadFeedData()
                    loadFeedData()
                }

                is BeautyHotContentContract.UiIntent.OnLoadMore -> {
                    // Example: after pages 1 and 2 have been requested, this requests page 3 and
                    // appends its items.
                    loadFeedData()
                }

                is BeautyHotContentContract.UiIntent.OnChangeSubItem -> {
                    setUiState {
                        copy(selectedItem = intent.itemName)
                    }
                }
            }
        }
    }

    /**
     * Cancels the latest job and, through the old parent, every feed load still running, then
     * installs a fresh parent for later loads.
     */
    private fun cancelLoadFeedData() {
        loadFeedJob?.cancel()
        loadFeedJob = null
        feedJobsParent.cancel()
        feedJobsParent = SupervisorJob(viewModelScope.coroutineContext[Job])
    }

    /**
     * Module requests run alongside the tab request. Only the tab result decides Success or
     * Failed, and doOnEnd runs on both paths after the state is set.
     */
    fun fetchData(doOnEnd: (() -> Unit)? = null) = viewModelScope.launch {
        setUiState { copy(pageLoadState = PageLoadState.Loading, isRefresh = true) }

        // Highest weight comes first, and a null module list makes no requests. Single-line module
        // types ask for 9 entries, all others for 6.
        val deferredResults = (params.modulesList
            ?.sortedByDescending { it.weight }
            ?: emptyList())
            .map { item ->
                val pageSize = if (
                    item.moduleType == SubmoduleType.SmallSingleLine.type ||
                    item.moduleType == SubmoduleType.BigSingleLine.type
                ) 9
                else 6

                // Only IMAGE_1X1 modules fetch a page, and a failed request gives an empty list.
                // The item is mutated in place and returned, so other types pass through
                // unchanged.
                async {
                    when (item.moduleTypeEnum) {
                        ModuleType.IMAGE_1X1 -> {
                            val list = commonRepository.getSubmodulePage(
                                pageSize,
                                item.id ?: ""
                            ).getOrNull()?.data?.records?.mapNotNull { it.collections }
                                ?: emptyList()

                            item.apply { item1x1List = list }
                        }

                        else -> item
                    }
                }
            }

        val deferredTabResult = async { commonRepository.getSiteIdByChannel() }

        // Keeps at most the first 16 classifications; a failed request or missing data gives null.
        val tabResult = deferredTabResult.await().getOrNull()?.data?.tagClassification?.take(16)

        val modulesResults = deferredResults.awaitAll()

        if (null == tabResult) {
            setUiState { copy(pageLoadState = PageLoadState.Failed, isRefresh = false) }
            doOnEnd?.invoke()
            return@launch
        } else {
            setUiState {
                copy(
                    pageLoadState = PageLoadState.Success,
                    isRefresh = false,
                    subModuleData = modulesResults
                )
            }
            doOnEnd?.invoke()
        }
    }

    private fun loadFeedData() {
        loadFeedJob =
            viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO + feedJobsParent) {
                // The page is claimed at launch, so two overlapping load-mores request consecutive
                // pages.
                val pageVal = page.incrementAndGet()

                setUiState { copy(pageLoadState = PageLoadState.Loading) }

                flowRequestAndCollect(
                    showDialogLoading = false,
                    onSuccess = {
                        val items = it?.items ?: emptyList()
                        setUiState {
                            copy(
                                pageLoadState = PageLoadState.Success,
                                data = if (pageVal > 1) data + items else items,
                                isRefresh = false
                            )
                        }
                    },
                    onError = {
                        setUiState { copy(pageLoadState = PageLoadState.Failed, isRefresh = false) }
                    },
                    request = {
                        postRepository.getFeed(
                            PostFeedReq(
                                requireNum = 10,
                                current = pageVal,
                                isNewIn = if (uiStateFlow.value.isNewIn) 1 else null,
                                lastItemId = uiStateFlow.value.lastItemId
                            )
                        )
                    }
                )
            }
    }

    @AssistedFactory
    interface Factory :
        AssistedViewModelFactory<ChannelResp, BeautyHotContentVm> {
        override fun create(param: ChannelResp): BeautyHotContentVm
    }
}
