/*
 * Turns intents from an unlist confirmation dialog into status-change requests and reports the
 * outcome back as UI effects. Intents arrive through the MVI delegate subscribed in init. An
 * admin-refresh intent copies the admin flag from local storage into UiState, and an unlist intent
 * is routed by ItemType to one of four repository calls. Each call runs through
 * flowRequestAndCollect on an IO coroutine and shows a toast, and on success it emits OnRemoved.
 */
package com.syverio.businessui.dialog

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.util.AppToaster
import com.syverio.common.util.logE
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.BookRepository
import com.syverio.data.repo.PostRepository
import com.syverio.data.repo.VideoRepository
import com.syverio.model.request.ItemType
import com.syverio.model.request.Status
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @description 下架确认 VM
 */
@HiltViewModel
class UnlistConfirmVm @Inject constructor(
    private val bookRepository: BookRepository,
    private val postRepository: PostRepository,
    private val videoRepository: VideoRepository,
    private val localStorageRepository: LocalStorageRepository
) : BaseRequestVM(),
    IMVIVMDelegate<UnlistConfirmContract.UiState, UnlistConfirmContract.UiIntent, UnlistConfirmContract.UiEffect> by MVIVMDelegateImpl(
        UnlistConfirmContract.UiState()
    ) {

    companion object {
        private const val TAG = "UnlistConfirmVm"
    }

    /**
     * Without this subscription no intent reaches the handlers below.
     */
    init {
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is UnlistConfirmContract.UiIntent.OnRefreshAdminState -> {
                    refreshAdminState()
                }
                is UnlistConfirmContract.UiIntent.UnlistConfirm -> {
                    // BOOK goes to the book repository, both collection kinds go to the
                    // collection-level video call, SINGLE_VIDEO goes to the per-video call, and
                    // every other type falls back to the post repository.
                    when (intent.itemType) {
                        ItemType.BOOK -> updateBookStatus(intent.id, intent.isActive)
                        ItemType.COLLECTION_IMAGE, ItemType.COLLECTION_VIDEO -> updateCollectionsStatus(intent.isActive, intent.id)
                        ItemType.SINGLE_VIDEO -> updateCollectionInfoStatus(intent.isActive, intent.id)
                        else -> updateStatus(intent.isActive, intent.id)
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun refreshAdminState() {
        viewModelScope.launch(Dispatchers.IO) {
            val isAdmin = localStorageRepository.isAdmin()
            // copy is called positionally, so isAdmin lands in the first constructor parameter of
            // UiState.
            setUiState { copy(isAdmin) }
        }
    }

    private fun updateBookStatus(
        bookId: String,
        isActive: Boolean
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(true, false, {
                // isActive describes the current state. True means the book is being taken down,
                // so the toast reports an unlist, and false reports a relist.
                AppToaster.showShort(if (isActive) "下架成功" else "上架成功")
                // The effect is sent from a fresh coroutine in viewModelScope, so it is cancelled
                // if the VM is cleared before it runs.
                viewModelScope.launch(Dispatchers.IO) {
                    sendUiEffect { UnlistConfirmContract.UiEffect.OnRemoved }
                }
            }, {
                logE(TAG, "书籍下架失败: $it")
                AppToaster.showShort(it)
                viewModelScope.launch(Dispatchers.IO) {
                    // Only the book path sends an effect on failure; the other update methods just
                    // log and toast.
                    sendUiEffect { UnlistConfirmContract.UiEffect.OnDismiss }
                }
            }) {
                // The target status is the opposite of the current one, so isActive = true gives
                // Status.INACTIVE and false gives Status.ACTIVE.
                val status = if (isActive) Status.INACTIVE else Status.ACTIVE
                bookRepository.updateBookStatus(bookId, status)
            }
        }
    }

    /**
     * id is a vararg, but the intent handler passes a single id, so the repository receives a
     * one-element array.
     */
    private fun updateCollectionsStatus(isActive: Boolean, vararg id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(true, false, {
                AppToaster.showShort("操作成功")
                viewModelScope.launch(Dispatchers.IO) {
                    sendUiEffect { UnlistConfirmContract.UiEffect.OnRemoved }
                }
            }, {
                logE(TAG, "合集下架失败: $it")
                AppToaster.showShort(it)
            }) {
                val status = if (isActive) Status.INACTIVE else Status.ACTIVE
                videoRepository.updateCollectionsStatus(status, *id)
            }
        }
    }

    /**
     * 合集里的单个视频下架
     */
    private fun updateCollectionInfoStatus(isActive: Boolean, vararg id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(true, false, {
                AppToaster.showShort("操作成功")
                viewModelScope.launch(Dispatchers.IO) {
                    sendUiEffect { UnlistConfirmContract.UiEffect.OnRemoved }
                }
            }, {
                logE(TAG, "合集单个视频下架失败: $it")
                AppToaster.showShort(it)
            }) {
                val status = if (isActive) Status.INACTIVE else Status.ACTIVE
                videoRepository.updateCollectionInfoStatus(status, *id)
            }
        }
    }

    private fun updateStatus(isActive: Boolean, vararg id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(true, false, {
                AppToaster.showShort("操作成功")
                viewModelScope.launch(Dispatchers.IO) {
                    sendUiEffect { UnlistConfirmContract.UiEffect.OnRemoved }
                }
            }, {
                logE(TAG, "物料下架失败: $it")
                AppToaster.showShort(it)
            }) {
                val status = if (isActive) Status.INACTIVE else Status.ACTIVE
                // arrayOf(*id) spreads the vararg into a new Array<String> for updateStatus.
                postRepository.updateStatus(status, arrayOf(*id))
            }
        }
    }
}
