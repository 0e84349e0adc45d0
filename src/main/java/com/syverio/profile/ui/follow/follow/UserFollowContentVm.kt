/*
 * Loads, page by page, the users the account follows, and toggles follow status through intents
 * sent to the MVI delegate. A shared AtomicInteger holds the last requested page. Each load
 * increments it first and rolls it back if the request fails. loadFeedJob tracks the running load,
 * so load more is ignored while that load is active and refresh cancels it. The first page
 * replaces the list, later pages are appended to it, and a follow toggle rewrites the matching
 * entries in place.
 */
package com.syverio.profile.ui.follow.follow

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

private const val TAG = "UserFollowContentVm"

class UserFollowContentVm @AssistedInject constructor(
    @Assisted private val params: String,
    private val userRepository: UserRepository,
) : BaseRequestVM(), IMVIVMDelegate<UserFollowContentContract.UiState, UserFollowContentContract.UiIntent, UserFollowContentContract.UiEffect> by MVIVMDelegateImpl(UserFollowContentContract.UiState()){

    /**
     * Lets the String argument be supplied when the view model is created, while UserRepository is
     * injected.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<String, UserFollowContentVm> {
        override fun create(arg: String): UserFollowContentVm
    }

    /**
     * The load launched most recently, whether running or finished. OnLoadMore reads it and
     * refresh cancels it.
     */
    var loadFeedJob : Job? = null

    /**
     * Zero means nothing has been requested yet, so the next load asks for page 1.
     */
    private val page = AtomicInteger(0)

    init {
        // Intents are subscribed before the first load, which fetches page 1 when the view model
        // is created.
        subscribeIntents()
        loadFollowUser()
    }

    private fun subscribeIntents() = subscribeVMUiIntent{
        when (it) {
            is UserFollowContentContract.UiIntent.OnFollow -> followUser(it)
            is UserFollowContentContract.UiIntent.OnLoadMore -> if (loadFeedJob?.isActive != true) loadFollowUser()
            is UserFollowContentContract.UiIntent.OnRefresh -> {
                setUiState { copy(isRefresh = true) }
                // The page is reset so that the next load requests page 1, which replaces the list
                // instead of appending to it.
                page.set(0)
                cancelLoadFeedData()
                loadFollowUser()
            }
        }
    }

    private fun cancelLoadFeedData() {
        loadFeedJob?.cancel()
        loadFeedJob = null
    }

    private fun loadFollowUser() {
        loadFeedJob = viewModelScope.launch(Dispatchers.IO) {
            // For example, after page 2 has loaded, this call requests page 3. If that request
            // fails, compareAndSet returns page to 2 only if it still holds 3, so the next load
            // retries page 3. A refresh that reset the page in between is left alone.
            val currentPage = page.incrementAndGet()
            setUiState {
                copy(pageLoadState = PageLoadState.Loading)
            }
            flowRequestAndCollect(
                false,
                request = {
                    userRepository.getFollowUsers(
                        param = AccountDetailReq(
                            current = currentPage.toLong(),
                            size = 20
                        )
                    )
                },
                onSuccess = { response ->
                    val relations = response?.records.orEmpty()
                    // every user in the follow list is already followed
                    relations.map { it.user?.isFollow = 1 }
                    setUiState { copy(pageLoadState = PageLoadState.Success) }
                    if (currentPage <= 1) {
                        // Page 1, either the first load or the one after a refresh, replaces any
                        // existing list.
                        setUiState {
                            copy(
                                data = relations,
                                isRefresh = false,
                            )
                        }
                    } else {
                        // Later pages are appended. For example, page 3 adds up to 20 entries
                        // after the 40 already shown.
                        setUiState {
                            copy(
                                data = data +relations,
                                isRefresh = false,
                            )
                        }
                    }
                },
                onError = {
                    page.compareAndSet(currentPage, currentPage - 1)
                    setUiState { copy(pageLoadState = PageLoadState.Failed, isRefresh = false,) }
                },
            )
        }
    }

    /**
     * The list changes only after the request succeeds. A failure is only logged.
     */
    private fun followUser(follow : UserFollowContentContract.UiIntent.OnFollow) {
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(
                true,
                request = {
                    userRepository.followUserById(follow.userId)
                },
                onSuccess = {
                    setUiState {
                        copy(
                            data = data.map {
                                if (it.user?.id == follow.userId) {
                                    // Flips 1 to 0 and any other value, including null, to 1, and
                                    // copies both the entry and its user.
                                    it.copy(user = it.user.copy(isFollow = if(it.user.isFollow == 1) 0 else 1))
                                } else {
                                    it
                                }
                            }
                        )
                    }
                },
                onError = {
                    logE("UserFollowContentVm", "获取推荐关注列表失败： $this")
                },
            )
        }
    }

}
