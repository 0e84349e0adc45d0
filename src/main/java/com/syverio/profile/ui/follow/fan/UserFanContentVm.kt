/*
 * Pages through the user's fans with repository calls and toggles follow status on loaded rows,
 * writing each result into the UiState kept by the MVI delegate. Construction subscribes to
 * intents and starts the first page load; refresh and load-more go to loadFanUser, follow goes to
 * followUser. Page loads share the page counter and the loadFeedJob slot, while follow requests
 * run in their own coroutines.
 */
package com.syverio.profile.ui.follow.fan

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.AssistedViewModelFactory
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.util.logE
import com.syverio.data.repo.UserRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.AccountDetailReq
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private const val TAG = "UserFanContentVm"

class UserFanContentVm @AssistedInject constructor(
    @Assisted private val params: String,
    private val userRepository: UserRepository
) : BaseRequestVM(),
    IMVIVMDelegate<UserFanContentContract.UiState, UserFanContentContract.UiIntent, UserFanContentContract.UiEffect> by MVIVMDelegateImpl(
        UserFanContentContract.UiState()
    ) {

    /**
     * Holds only the latest page load; load-more checks it and refresh cancels it.
     */
    var loadFeedJob: Job? = null
    /**
     * Last page number requested; 0 means nothing is loaded yet, so the next load asks for page 1.
     */
    private val page = AtomicInteger(0)

    init {
        subscribeIntents()
        loadFanUser()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is UserFanContentContract.UiIntent.OnRefresh -> {
                    setUiState { copy(isRefresh = true) }
                    // Resetting to 0 makes the next load request page 1, which replaces the list
                    // rather than appending to it.
                    page.set(0)
                    cancelLoadFeedData()
                    loadFanUser()
                }

                is UserFanContentContract.UiIntent.OnLoadMore -> {
                    // A null or finished job lets the load start; while one is active this intent
                    // is dropped, not queued.
                    if (loadFeedJob?.isActive != true) loadFanUser()
                }

                is UserFanContentContract.UiIntent.OnFollow -> {

                    followUser(it)

                }
            }
        }
    }

    private fun cancelLoadFeedData() {
        loadFeedJob?.cancel()
        loadFeedJob = null
    }

    /**
     * 请求用户
     */
    private fun loadFanUser() {
        loadFeedJob = viewModelScope.launch(context = viewModelScope.coroutineContext + Dispatchers.IO) {
            // Example: after pages 1 and 2 have loaded, the counter is 2 and this load asks for
            // page 3.
            val currentPage = page.incrementAndGet()

            setUiState { copy(pageLoadState = PageLoadState.Loading, isRefresh = true) }

            // On failure the counter is rolled back only if no other load has moved it, e.g. from
            // 3 back to 2, so the next load-more asks for page 3 again.
            flowRequestAndCollect(showDialogLoading = false, onError = {
                page.compareAndSet(currentPage, currentPage - 1)
                setUiState { copy(pageLoadState = PageLoadState.Failed, isRefresh = false) }
            }, onSuccess = {
                val records = it?.records ?: emptyList()

                setUiState {
                    // A null or empty records list still counts as success and leaves the rows
                    // unchanged when appending.
                    copy(
                        pageLoadState = PageLoadState.Success
                    )
                }

                if (currentPage <= 1) {
                    // When this load asked for page 1 or below, the result replaces the list. Higher
                    // pages are appended to it.
                    setUiState {
                        copy(
                            data = records,
                            isRefresh = false,
                        )
                    }
                } else {
                    setUiState {
                        copy(
                            data = data.plus(elements = records),
                            isRefresh = false,
                        )
                    }
                }

            }) {
                // start carries the page number, counting from 1, with 20 rows per page.
                userRepository.getFanUsers(
                    AccountDetailReq(
                        start = currentPage.toLong(),
                        size = 20
                    )
                )
            }
        }
    }


    /**
     * 关注用户
     */
    private fun followUser(intent: UserFanContentContract.UiIntent.OnFollow) {
        // Not stored in loadFeedJob, so refresh does not cancel it and several follow requests can
        // run at once.
        viewModelScope.launch(context = viewModelScope.coroutineContext + Dispatchers.IO) {
            flowRequestAndCollect(
                showDialogLoading = true,
                onError = {
                    this.logE(
                        tag = "UserFanContentVm",
                        msg = "关注/取消关注失败： $this"
                    )
                },
                onSuccess = {
                    setUiState {
                        // Only rows whose resolved id equals the requested one change; rows
                        // without a user resolve to null and never match, and duplicate rows for
                        // one id all toggle.
                        this.copy(data = this.data.map { item ->
                            val userId = if (item.user?.kocRole == 1) {
                                //是koc
                                item.user.kocInfo?.userId
                            } else {
                                // Rows with kocRole 1 are matched by kocInfo.userId, all others by
                                // user.id.
                                item.user?.id
                            }

                            if (userId == intent.userId) {
                                // The status is flipped locally without reading the reply: 1
                                // becomes 0, and any other value becomes 1.
                                val followStatus = if (item.mutualStatus == 1) 0 else 1
                                item.copy(
                                    mutualStatus = followStatus
                                )
                            } else {
                                item
                            }
                        })
                    }
                }) {
                // Rows change only after this call succeeds; on error the failure is just logged.
                userRepository.followUserById(followedUserId = intent.userId)
            }
        }
    }

    /**
     * Lets dependency injection build the view model from a String given at creation, next to the
     * injected repository.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<String, UserFanContentVm> {
        override fun create(param: String): UserFanContentVm
    }
}
