package com.syverio.home.ui.profile

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.repo.UserRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.AccountDetailReq
import com.syverio.model.request.CollectionsType
import com.syverio.model.request.UserCollectionsReq
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * View model for another user's profile screen. Intents from the UI arrive through the MVI
 * delegate and start repository requests on the IO dispatcher. Each result is written back as a
 * copy of one UiState that holds login state, the follow flag, the hot collections and the paged
 * list of image collections.
 */
class KocProfileVm @Inject constructor(
    private val userRepository: UserRepository,
    private val localRepo: LocalProfileRepository,
) : BaseRequestVM(), IMVIVMDelegate<KocProfileContract.UiState, KocProfileContract.UiIntent, KocProfileContract.UiEffect> by MVIVMDelegateImpl(
    KocProfileContract.UiState()
) {

    /**
     * Number of the last collections page requested; zero means nothing has been requested since
     * the last refresh, so the next load asks for page 1.
     */
    private val page = AtomicInteger(0)

    /**
     * Intent handling is subscribed before the login check is launched, so both are in place once
     * construction ends.
     */
    init {
        subscribeIntents()
        refreshLoginState()
    }

    private fun subscribeIntents() = subscribeVMUiIntent { intent ->
        when (intent) {
            is KocProfileContract.UiIntent.OnRefresh -> {
                // Refresh starts three separate requests, and each one overwrites pageLoadState,
                // so whichever finishes last decides the final value.
                setUiState {
                    copy(pageLoadState = PageLoadState.Loading)
                }
                getUserInfo(intent.userId)
                getHotCollections(intent.userId)
                // Resetting the counter and clearing isLoadEnd before the collections request
                // makes it fetch page 1, which replaces the list, and lets it pass the end-of-data
                // check.
                page.set(0)
                setUiState {
                    copy(isLoadEnd = false)
                }
                getUserCollections(intent.userId)
            }

            is KocProfileContract.UiIntent.OnLoadMore -> {
                // Load more uses the same path as refresh but without the reset, so it asks for
                // the next page, or only sets Success when isLoadEnd is already true.
                getUserCollections(intent.userId)
            }

            is KocProfileContract.UiIntent.OnFollowUser -> {
                followUser(intent.userId)
            }

            is KocProfileContract.UiIntent.OnTabSelected -> {
                setUiState {
                    copy(selectedTabIndex = intent.index)
                }
            }

            is KocProfileContract.UiIntent.OnShowAlbumDialog -> {
                setUiState {
                    copy(
                        isShowAlbumDialog = intent.isShow,
                        showAlbumId = intent.albumId
                    )
                }
            }
        }
    }

    fun refreshLoginState(): Job = viewModelScope.launch {
        // Login here means the stored current user has a bound phone; followUser reads this flag
        // to decide whether to send the user to login.
        val isLogin = localRepo.isCurrentUserBindPhone()
        setUiState {
            copy(isLogin = isLogin)
        }
    }

    private fun getHotCollections(userId: String) {
        setUiState {
            copy(pageLoadState = PageLoadState.Loading)
        }
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            flowRequestAndCollect(
                onSuccess = { data ->
                    setUiState {
                        copy(
                            pageLoadState = PageLoadState.Success,
                            hotCollections = data ?: emptyList()
                        )
                    }
                },
                onError = {
                    setUiState { copy(pageLoadState = PageLoadState.Failed) }
                }
            ) {
                // String.toLong throws NumberFormatException for a non-numeric userId.
                userRepository.getOtherUserHotCollections(AccountDetailReq(userId = userId.toLong()))
            }
        }
    }

    private fun getUserCollections(userId: String) {
        setUiState {
            copy(pageLoadState = PageLoadState.Loading)
        }
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            // Once a short page has marked the end, further loads finish at Success without a
            // request and without moving the page counter.
            if (uiStateFlow.value.isLoadEnd) {
                setUiState { copy(pageLoadState = PageLoadState.Success) }
                return@launch
            }
            // incrementAndGet gives each concurrent load its own page number. The first load after
            // a refresh asks for page 1, which replaces the list; later pages are appended.
            val page = this@KocProfileVm.page.incrementAndGet()
            // On failure the counter is stepped back only if it still equals this request's page.
            // For example, if page 3 fails and no other load has moved the counter, the next load
            // asks for page 3 again.
            flowRequestAndCollect(
                onSuccess = {
                    val newList = (it?.records ?: emptyList())
                    setUiState {
                        val list = userCollections
                        // Page 1 replaces the list and any later page appends to it. Example:
                        // after a refresh page 1 returns 20 items and page 2 returns 7, so the
                        // list holds 27 and isLoadEnd becomes true because 7 < 20.
                        val newDataList = if (page == 1) {
                            newList
                        } else {
                            list + newList
                        }
                        copy(
                            pageLoadState = PageLoadState.Success,
                            userCollections = newDataList,
                            isLoadEnd = newList.size < PAGE_SIZE
                        )
                    }
                },
                onError = {
                    this@KocProfileVm.page.compareAndSet(page, page - 1)
                    setUiState { copy(pageLoadState = PageLoadState.Failed) }
                }
            ) {
                // Asks for image collections only, PAGE_SIZE per page, using the page number this
                // launch took from the counter.
                userRepository.getOtherUserCollections(
                    UserCollectionsReq(
                        collectionsType = CollectionsType.COLLECTION_IMAGE,
                        userId = userId,
                        current = page,
                        size = PAGE_SIZE
                    )
                )
            }
        }
    }

    private fun getUserInfo(userId: String) {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            flowRequestAndCollect(
                onSuccess = { data ->
                    setUiState {
                        // Stores the profile object whose isFollow flag followUser later flips.
                        copy(
                            pageLoadState = PageLoadState.Success,
                            data = data
                        )
                    }
                },
                onError = {
                    setUiState { copy(pageLoadState = PageLoadState.Failed) }
                }
            ) {
                userRepository.getOtherUserInfo(userId)
            }
        }
    }

    private fun followUser(userId: String) {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            // Without login no follow request is sent; instead a GoToLogin effect goes to the UI.
            if (uiStateFlow.value.isLogin.not()) {
                sendUiEffect { KocProfileContract.UiEffect.GoToLogin }
                return@launch
            }

            flowRequestAndCollect(
                onSuccess = {
                    setUiState {
                        // The flag is flipped locally instead of being reloaded. 0 becomes 1,
                        // while 1, null or any other value becomes 0. Null data stays null, and
                        // errors are ignored, which leaves the flag unchanged.
                        val isFollow = uiStateFlow.value.data?.isFollow
                        copy(
                            data = this.data?.copy(
                                isFollow = when (isFollow) {
                                    0 -> 1
                                    else -> 0
                                }
                            )
                        )
                    }
                },
                onError = { }
            ) {
                userRepository.followUserById(userId)
            }
        }
    }

    companion object {
        /**
         * Page size sent with every collections request; a page with fewer items than this ends
         * paging.
         */
        private const val PAGE_SIZE = 20
    }
}
