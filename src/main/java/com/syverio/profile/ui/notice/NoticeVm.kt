/*
 * Drives a paged notice list in MVI style: intents arrive on the main thread through the delegate,
 * and each load runs on IO, fetching the next page and merging it into UI state. A refresh resets
 * the page counter and bumps a generation number, so loads started before it drop their results.
 * Page 1 replaces the list and later pages append. After each successful page it asks the server
 * to mark every notice read, while tapping an unread notice marks just that one and updates its
 * row.
 */
package com.syverio.profile.ui.notice

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.repo.AuthRepository
import com.syverio.data.repo.UserRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.profile.ui.notice.NoticeContract.UiEffect
import com.syverio.profile.ui.notice.NoticeContract.UiIntent
import com.syverio.profile.ui.notice.NoticeContract.UiState
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject

@HiltViewModel
class NoticeVm @Inject constructor(
    val userRepo: UserRepository,
    private val authRepo: AuthRepository,
    private val localProfileRepo: LocalProfileRepository
) : BaseRequestVM(),
    IMVIVMDelegate<UiState, UiIntent, UiEffect> by MVIVMDelegateImpl(UiState()) {

    /**
     * Holds the last page requested: getUserNotices increments it before each request, so the
     * first request asks for page 1.
     */
    val page = AtomicInteger(0)
    /**
     * Also the end test: a page with fewer records than this, such as 7 of 10, sets isNoticeEnd
     * and stops further loads.
     */
    val  pageSize = 10

    /**
     * Bumped on every refresh so responses from loads started before it are ignored.
     */
    private val generation = AtomicInteger(0)

    /**
     * The last load started; a load-more is skipped while it runs.
     */
    private var loadJob: Job? = null

    /**
     * The counter starts at 0, so this first load requests page 1 without a refresh intent.
     */
    init {
        subscribeIntents()
        getUserNotices()
    }

    private fun subscribeIntents() {
        // On the main thread: a notice tap navigates, which the NavController allows only there.
        subscribeVMUiIntent(Dispatchers.Main, handleIntents = { intent -> handleIntents(intent) })
    }

    private fun handleIntents(intent: UiIntent) {
        when (intent) {
            is UiIntent.OnRefresh -> {
                // The generation is bumped before the page is reset so a load already in flight
                // discards its result. isNoticeEnd is cleared here because getUserNotices returns
                // early while it is set.
                generation.incrementAndGet()
                page.set(0)
                setUiState {
                    copy(
                        pageLoadState = PageLoadState.Loading,
                        isRefreshing = intent.isRefreshing,
                        isNoticeEnd = false
                    )
                }
                getUserNotices()
            }

            is UiIntent.OnLoadMore -> {
                // A load-more during a refresh or another load-more would land beside it: wiped by
                // the refresh's page 1, or appended out of order.
                if (loadJob?.isActive != true) getUserNotices()
            }

            is UiIntent.OnItemClick -> {
                val item = intent.item
                // 未读的先标记已读，再按 payload 的 skipType 跳转
                if (item.readState != 1) item.id?.let { noticeRead(it) }
                // A notice without a payload or skipId stops after the read request, and a
                // skipType not listed below navigates nowhere.
                val payload = item.payload ?: return
                val skipId = payload.skipId ?: return
                when (payload.skipType) {
                    "BOOK" -> intent.externalNavigator.navigateToBook(skipId, payload.isLong())
                    "POST" -> intent.externalNavigator.navigateToPostDetail(skipId)
                    "VIDEO", "SINGLE_VIDEO" -> intent.externalNavigator.navigateToVideoDetail(skipId, showComment = true)
                    "COLLECTION_VIDEO" -> intent.externalNavigator.navigateToVideoCollection(
                        payload.sortOrder ?: 1,
                        payload.collectionId ?: skipId
                    )
                }
            }
        }
    }

    private fun getUserNotices() {
        loadJob = viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            // The end flag is read when the coroutine starts, so once the last page is reached
            // only a refresh allows new requests.
            if (uiStateFlow.value.isNoticeEnd) return@launch
            val loadGeneration = generation.get()
            // The atomic increment gives this load its own page number, for example 2 after one
            // successful load.
            val loadPage = page.incrementAndGet()
            // On failure, compareAndSet rolls the page back only if nothing moved it meanwhile, so
            // a retry asks for the same page while a refresh's reset to 0 is kept.
            flowRequestAndCollect(
                false,
                request = { userRepo.getUserNotice(loadPage, pageSize) },

                onSuccess = {
                    val noticeList = it?.records ?: emptyList()
                    var isNoticeEnd =
                        noticeList.size < pageSize

                    setUiState {
                        // Returning the current state unchanged drops a page fetched before the
                        // latest refresh.
                        if (generation.get() != loadGeneration) return@setUiState this
                        var list =
                            this.noticeList.toMutableList()
                        // Page 1 replaces whatever is shown, which clears a pre-refresh list.
                        // Later pages append in arrival order.
                        if (loadPage == 1) {
                            list.clear()
                            list.addAll(noticeList)
                        } else {
                            list.addAll(noticeList)
                        }
                        copy(
                            pageLoadState = PageLoadState.Success,
                            isRefreshing = false,
                            noticeList = list,
                            isNoticeEnd = isNoticeEnd
                        )
                    }

                    noticeReadAll()
                },
                onError = {
                    page.compareAndSet(loadPage, loadPage - 1)
                    setUiState { copy(pageLoadState = PageLoadState.Failed, isRefreshing = false) }
                }
            )
        }
    }

    /**
     * Sends the read request for one notice and, on success, sets readState to 1 on every row with
     * that id.
     */
    private fun noticeRead(noticeId: String) {
        viewModelScope.launch(context = viewModelScope.coroutineContext + Dispatchers.IO) {
            flowRequestAndCollect(
                false,
                request = { userRepo.noticeRead(noticeId) },
                onSuccess = {
                    setUiState {
                        // Mapped from the list at update time, so a page that landed meanwhile is
                        // kept.
                        val newList = noticeList.map {
                            if (it.id == noticeId) {
                                it.copy(readState = 1)
                            } else {
                                it
                            }
                        }
                        copy(noticeList = newList)
                    }
                }
            )

        }
    }

    /**
     * Requests that all notices be marked read. The result is not inspected and readState in the
     * shown list is left as it was.
     */
    fun noticeReadAll() {
        viewModelScope.launch(context = viewModelScope.coroutineContext + Dispatchers.IO) {
            flowRequestAndCollect(
                request = { userRepo.noticeReadAll() }
            )
        }
    }

}
