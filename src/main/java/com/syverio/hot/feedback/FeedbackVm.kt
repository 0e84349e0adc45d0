/*
 * A view model for a content feedback dialog. UI intents come in through the MVI delegate and do
 * one of three things: edit the set of selected option labels in the UI state, send those labels
 * as numeric reason codes through the book repository, or load the admin flag from local storage
 * into the state. subscribeIntents runs in init, so intents are handled from construction onward.
 * On success a submission sends the HideDialog effect; on failure it logs the message and shows it
 * as a toast.
 */
package com.syverio.hot.feedback

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.util.AppToaster
import com.syverio.common.util.logE
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.BookRepository
import com.syverio.model.request.ContentFeedbackReq
import com.syverio.model.request.ItemType
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FeedbackVm @Inject constructor(
    private val bookRepository: BookRepository,
    private val localStorageRepository: LocalStorageRepository
) : BaseRequestVM(),
    IMVIVMDelegate<FeedbackContract.UiState, FeedbackContract.UiIntent, FeedbackContract.UiEffect> by MVIVMDelegateImpl(
        FeedbackContract.UiState()
    ) {

    /**
     * Maps each option label to the code sent in the request. For example, the second entry
     * becomes code 1.
     */
    val reasons = mapOf(
        "不感兴趣" to 0,
        "低质内容" to 1,
        "违规/侵权" to 2,
        "涉政言论" to 3,
        "色情低俗" to 4,
        "其他" to 5,
    )

    init {
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is FeedbackContract.UiIntent.ClearSelectedOptions -> {
                    setUiState { copy(selectedOptions = emptySet()) }
                }

                is FeedbackContract.UiIntent.ToggleOption -> {
                    // Toggling works on the current state value. For example, {A} toggled with B
                    // gives {A, B}, and toggled again with A gives {B}.
                    val current = uiStateFlow.value.selectedOptions
                    val updated = if (current.contains(it.option)) {
                        current - it.option
                    } else {
                        current + it.option
                    }
                    setUiState { copy(selectedOptions = updated) }
                }

                is FeedbackContract.UiIntent.OnSubmitFeedback -> {
                    submitFeedback(it.itemId, it.itemType)
                }

                is FeedbackContract.UiIntent.OnRefreshAdminState -> {
                    refreshAdminState()
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    private fun submitFeedback(itemId: String, itemType: ItemType) {
        viewModelScope.launch(Dispatchers.IO) {
            // With nothing selected, only a toast is shown and no request is made.
            if (uiStateFlow.value.selectedOptions.isEmpty()) {
                AppToaster.showShort("请选择反馈原因")
            } else {
                // The loading dialog is requested for the whole call. onSuccess starts its own
                // coroutine in viewModelScope to send HideDialog.
                flowRequestAndCollect(showDialogLoading = true, onSuccess = {
                    AppToaster.showShort("提交反馈成功")
                    viewModelScope.launch(Dispatchers.IO) {
                        sendUiEffect {
                            FeedbackContract.UiEffect.HideDialog
                        }
                    }
                }, onError = {
                    logE(TAG, "提交反馈失败: $it")
                    AppToaster.showShort(it)
                }) {
                    // Unknown option labels fall back to the "other" reason code
                    val reasonCodes = uiStateFlow.value.selectedOptions.map { reasons[it] ?: 5 }
                    // The codes come from mapping a set, so two labels missing from reasons both
                    // give 5 and the list holds 5 twice.
                    val req = ContentFeedbackReq(
                        itemId = itemId,
                        itemType = itemType,
                        feedbackContent = reasonCodes
                    )
                    bookRepository.contentFeedback(req)
                }
            }
        }
    }

    /**
     * This is public, so it can be called directly as well as through OnRefreshAdminState.
     */
    fun refreshAdminState() {
        viewModelScope.launch(Dispatchers.IO) {
            // Read on the IO dispatcher, then written into the state.
            val isAdmin = localStorageRepository.isAdmin()
            setUiState { copy(isAdmin = isAdmin) }
        }
    }

    companion object {
        private const val TAG = "FeedbackVm"
    }
}
