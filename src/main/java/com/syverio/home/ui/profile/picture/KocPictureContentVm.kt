/*
 * Loads two picture lists for another user's profile: their hot collections and one page of their
 * image collections. A refresh intent, received through the MVI delegate, starts both requests on
 * Dispatchers.IO in viewModelScope. Each request first marks the shared pageLoadState as Loading,
 * then writes Success or Failed along with its own list. Because both requests write the same
 * pageLoadState, the value left in the state is the one from whichever request finishes last.
 */
package com.syverio.home.ui.profile.picture

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.UserRepository
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.AccountDetailReq
import com.syverio.model.request.CollectionsType
import com.syverio.model.request.UserCollectionsReq
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * State updates and intent intake are delegated to MVIVMDelegateImpl, which starts from a default
 * UiState.
 */
class KocPictureContentVm @Inject constructor(private val userRepository: UserRepository) :
    BaseRequestVM(),
    IMVIVMDelegate<KocPictureContentContract.UiState, KocPictureContentContract.UiIntent, KocPictureContentContract.UiEffect> by MVIVMDelegateImpl(
        KocPictureContentContract.UiState()
    ) {

    /**
     * Coroutines on Dispatchers.IO can run at the same time, so the counter is atomic.
     * getAndIncrement gives each load its own page, starting at 0, and a refresh resets it to 0.
     */
    private val _page = AtomicInteger(0)

    init {
        // Runs once per instance, so refresh intents are handled from creation on.
        subscribeIntents()
    }

    private fun subscribeIntents() = subscribeVMUiIntent {
        // Only OnRefresh has a branch, so any other intent passes through this statement with no
        // effect.
        when (this) {
            is KocPictureContentContract.UiIntent.OnRefresh -> {
                getHotCollections(userId)
                getUserCollections(userId)
            }
        }
    }

    private fun getHotCollections(userId: String) {
        setUiState { copy(pageLoadState = PageLoadState.Loading) }
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(
                onSuccess = {
                    setUiState {
                        // A null result is stored as an empty list, so hotCollections is never set
                        // to null here.
                        copy(
                            pageLoadState = PageLoadState.Success,
                            hotCollections = it ?: emptyList()
                        )
                    }
                },
                onError = {
                    setUiState { copy(pageLoadState = PageLoadState.Failed) }
                }
            ) {
                // toLong throws NumberFormatException for a non-numeric userId, while the
                // collections request passes the same id as a string.
                userRepository.getOtherUserHotCollections(
                    AccountDetailReq(userId = userId.toLong())
                )
            }
        }
    }

    private fun getUserCollections(userId: String) {
        setUiState { copy(pageLoadState = PageLoadState.Loading) }
        // Resetting the counter before the launch means the coroutine below reads page 0 and
        // leaves the counter at 1.
        _page.set(0)

        viewModelScope.launch(Dispatchers.IO) {
            // The page is taken once per load, before the request runs
            val loadPage = _page.getAndIncrement()
            flowRequestAndCollect(
                onSuccess = {
                    setUiState {
                        // The list is replaced, not appended to, with the records of the loaded
                        // page, and a null result becomes an empty list.
                        copy(
                            pageLoadState = PageLoadState.Success,
                            userCollections = it?.records ?: emptyList()
                        )
                    }
                },
                onError = {
                    setUiState { copy(pageLoadState = PageLoadState.Failed) }
                }
            ) {
                userRepository.getOtherUserCollections(
                    UserCollectionsReq(
                        collectionsType = CollectionsType.COLLECTION_IMAGE,
                        userId = userId,
                        current = loadPage,
                        size = PAGE_SIZE)
                )
            }
        }
    }

    companion object {
        /**
         * Number of records requested per page in the collections request.
         */
        private const val PAGE_SIZE = 20
    }
}
