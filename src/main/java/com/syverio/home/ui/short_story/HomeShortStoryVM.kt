/*
 * Loads a channel's submodules and tag tabs concurrently and publishes them as MVI state. Each
 * submodule's content list is filled according to its content type. Init subscribes to intents,
 * then starts one fetch and reads the VIP and ad flags once. A Refresh intent reruns the fetch
 * only after that first fetch has ended, which the shared isFirstLoad flag tracks. The submodule
 * objects from the channel parameter are changed in place and reused by every fetch.
 */
package com.syverio.home.ui.short_story

import com.syverio.model.common.SubmoduleResp
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.syverio.ad.AdHelper
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.AssistedViewModelFactory
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.util.Logger
import com.syverio.common.util.logD
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.CommonRepository
import com.syverio.model.book.TagClassificationPageResp
import com.syverio.model.common.ChannelResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.commontypes.SubmoduleType
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Returns true when every submodule has all six of its lists empty, and also for an empty list,
 * because all over no elements is true.
 */
fun List<SubmoduleResp>.areAllListsEmpty(): Boolean {
    return all { submodule ->
        submodule.bookDataList.isEmpty() &&
                submodule.postDataList.isEmpty() &&
                submodule.userDataList.isEmpty() &&
                submodule.item1x1List.isEmpty() &&
                submodule.collectionImages.isEmpty() &&
                submodule.collectionVideos.isEmpty()
    }
}

/**
 * The channel comes through assisted injection via Factory, and the repositories come from the
 * injection graph.
 */
class HomeShortStoryVM @AssistedInject constructor(
    @Assisted
    private val params: ChannelResp,
    internal val commonRepository: CommonRepository,
    internal val storageRepository: LocalStorageRepository,
) :
    BaseRequestVM(),
    IMVIVMDelegate<HomeShortStoryContract.UiState, HomeShortStoryContract.UiIntent, HomeShortStoryContract.UiEffect> by MVIVMDelegateImpl(
        HomeShortStoryContract.UiState()
    ) {

    // 首次在init中统一请求数据，为了避免多次回调数据刷新，这里使用一个标志位来控制
    private var isFirstLoad = true

    /**
     * isFirstLoad is cleared only in the initial fetch's doOnEnd, so Refresh intents that arrive
     * before that fetch ends are ignored.
     */
    init {
        subscribeIntents()
        fetchData {
            isFirstLoad = false
        }
        // The flow emits a single pair and completes, so VIP and ad permission are read once here
        // and later changes are not observed.
        viewModelScope.launch {
            flow {
                emit(Pair(storageRepository.getVipState(), storageRepository.isAllowAd()))
            }.collect { (vipState, isAllowAd) ->
                setUiState {
                    copy(
                        isVip = vipState,
                        isAllowAd = isAllowAd
                    )
                }
            }
        }
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent(
            handleIntents = {
                when (it) {
                    is HomeShortStoryContract.UiIntent.Refresh -> {
                        if (!isFirstLoad) {
                            fetchData()
                        }
                    }

                    is HomeShortStoryContract.UiIntent.UpdateTabSelected -> {
                        // The tab index is copied into state as given, without a range check.
                        setUiState {
                            this.copy(currentTabIndex = it.value)
                        }
                    }
                }
            }
        )
    }

    /**
     * The Job is returned. doOnEnd runs after either the success or the failure branch sets state,
     * but not if the coroutine is cancelled or throws.
     */
    fun fetchData(
        doOnEnd: (() -> Unit)? = null
    ) = viewModelScope.launch {
        setUiState { copy(pageLoadState = PageLoadState.Loading) }
        // Submodules are ordered by descending weight: weights 3, 10, 5 give 10, 5, 3, and that
        // order becomes subModuleData. A null modulesList gives no jobs and an empty submodule
        // list.
        val subJobs = params.modulesList?.sortedByDescending {
            it.weight
        }?.map { submodule ->
            val size = when (submodule.moduleType) {
                // Single-line modules request 9 records and every other type requests 6.
                SubmoduleType.SmallSingleLine.type, SubmoduleType.BigSingleLine.type -> 9
                else -> 6
            }
            // Each submodule gets its own async child, so all the page requests run concurrently
            // with each other and with the tag request.
            async {
                when (submodule.contentType) {
                    SubmoduleContentType.BOOK -> {
                        // A failed result or missing data yields an empty list, and mapNotNull
                        // drops records without a book. A null id is sent as an empty string.
                        val data = commonRepository.getSubmodulePage(
                            size = size,
                            channelModuleId = submodule.id ?: "").getOrNull()?.data?.records?.mapNotNull {
                            it.book
                        } ?: emptyList()
                        logD("abcd", "bookData: " + GsonUtils.toJson(data))
                        // apply writes into the object held in params.modulesList and returns that
                        // same object, so each fetch overwrites lists set by the previous one.
                        submodule.apply {
                            bookDataList = data
                        }
                    }

                    // Video and post modules both fill postDataList from each record's item.
                    SubmoduleContentType.VIDEO,
                    SubmoduleContentType.POST -> {
                        val data = commonRepository.getSubmodulePage(
                            size = size,
                            channelModuleId = submodule.id ?: "").getOrNull()?.data?.records?.mapNotNull {
                            it.item
                        } ?: emptyList()
                        submodule.apply {
                            postDataList = data
                        }
                    }


                    SubmoduleContentType.USER,
                    SubmoduleContentType.KOC -> {
                        val data = commonRepository.getSubmodulePage(
                            size = size,
                            channelModuleId = submodule.id ?: "").getOrNull()?.data?.records?.mapNotNull {
                            it.user
                        } ?: emptyList()
                        submodule.apply {
                            userDataList = data
                        }
                    }

                    SubmoduleContentType.COLLECTION_IMAGE -> {
                        val data = commonRepository.getSubmodulePage(
                            size = size,
                            channelModuleId = submodule.id ?: "").getOrNull()?.data?.records?.mapNotNull {
                            it.collections
                        } ?: emptyList()
                        submodule.apply {
                            collectionImages = data
                        }
                    }

                    SubmoduleContentType.COLLECTION_VIDEO -> {
                        val data = commonRepository.getSubmodulePage(
                            size = size,
                            channelModuleId = submodule.id ?: "").getOrNull()?.data?.records?.mapNotNull {
                            it.collections
                        } ?: emptyList()
                        submodule.apply {
                            collectionVideos = data
                        }
                    }

                    else -> {
                        // Other content types are returned unchanged, keeping any lists already
                        // set on them.
                        submodule
                    }
                }
            }
        } ?: emptyList()

        val tagDeferred = async {
            commonRepository.getSiteIdByChannel()
        }
        // At most 16 tags are kept, so with the prepended 'all' tab homeTab holds up to 17
        // entries.
        val tabs =
            tagDeferred.await().getOrNull()?.data?.tagClassification?.take(16)

        // Submodule jobs are awaited even when tabs is null, so the coroutine does not finish
        // while they are still running.
        val submodules = subJobs.awaitAll()

        // Only the tag result decides success. Failed submodule requests just leave empty lists.
        // On failure, subModuleData and homeTab keep their previous values.
        if (tabs == null) {
            setUiState { copy(pageLoadState = PageLoadState.Failed) }
        } else {
            setUiState {
                copy(
                    pageLoadState = PageLoadState.Success,
                    subModuleData = submodules,
                    homeTab = tabs.toMutableList().apply {
                        // Inserting at index 0 shifts each server tag up by one, so server tag k
                        // is at tab index k+1.
                        add(0, TagClassificationPageResp("home_book_all", "全部"))
                    }
                )
            }
            // The effect is sent only on success, after the new submodule data is already in
            // state.
            sendUiEffect { HomeShortStoryContract.UiEffect.OnSubmoduleDataReach }
        }
        doOnEnd?.invoke()
    }

    override fun onCleared() {
        Logger.e("book-销毁")
        AdHelper.getInstance().resetBannerAdState()
        super.onCleared()
    }


    /**
     * Lets callers supply the ChannelResp when the view model is created.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<ChannelResp, HomeShortStoryVM> {
        override fun create(param: ChannelResp): HomeShortStoryVM
    }
}
