/*
 * Backs a feedback form: UI intents arrive through the MVI delegate and turn into copies of an
 * immutable UiState, and a submit intent checks that state, uploads any attached images, then
 * posts the feedback. Images sit in a map keyed by slot index, so one slot can be replaced or
 * cleared on its own. Submission reads currentUiState when it runs, so type, problem and contact
 * way must already be set when Feedback arrives.
 */
package com.syverio.profile.ui.feedback

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.util.AppToaster
import com.syverio.data.repo.CommonRepository
import com.syverio.data.repo.UserRepository
import com.syverio.model.request.FeedbackReq
import com.syverio.network.apiresult.ApiResult
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * BaseRequestVM supplies the loading-dialog helpers, and MVIVMDelegateImpl holds state and
 * intents, starting from a default UiState.
 */
class ProfileFeedbackVM @Inject constructor(
    private val userRepo: UserRepository,
    private val commonRepo: CommonRepository
) : BaseRequestVM(),
    IMVIVMDelegate<ProfileFeedbackContract.UiState, ProfileFeedbackContract.UiIntent, ProfileFeedbackContract.UiEffect> by MVIVMDelegateImpl(
        ProfileFeedbackContract.UiState()
    ) {
    init {
        // The handler is registered once at construction, and each intent is handled by its
        // concrete type.
        subscribeVMUiIntent {
            when (it) {
                is ProfileFeedbackContract.UiIntent.Feedback -> {
                    executeFeedback()

                }

                is ProfileFeedbackContract.UiIntent.UpdateContactWay -> {
                    setUiState { copy(contactWay = it.text) }
                }

                is ProfileFeedbackContract.UiIntent.PutImage -> {
                    setUiState {
                        // The map is copied before writing so the old state is not changed, and
                        // putting at an existing index replaces that slot. For example,
                        // PutImage(1, b) after PutImage(1, a) leaves only b at index 1.
                        val mutableMap = imageMap.toMutableMap()
                        mutableMap[it.index] = it.file
                        copy(imageMap = mutableMap)
                    }
                }

                is ProfileFeedbackContract.UiIntent.UpdateProblem -> {
                    setUiState { copy(problem = it.text) }
                }

                is ProfileFeedbackContract.UiIntent.UpdateType -> {
                    setUiState { copy(type = it.type) }
                }
                is ProfileFeedbackContract.UiIntent.RemoveImage -> {
                    setUiState {
                        val mutableMap = imageMap.toMutableMap()
                        // Removing an index that is not present leaves the copy unchanged, but a
                        // new state is still set.
                        mutableMap.remove(it.index)
                        copy(imageMap = mutableMap)
                    }
                }
            }
        }
    }

    private fun executeFeedback() {
        // Checks run in this order: a missing type reaches the fallback toast at the end, then an
        // empty problem, then a null or empty contact way, and each failed check shows a toast and
        // does not submit.
        currentUiState.type?.let { type ->
            val problem = currentUiState.problem
            if (problem.isEmpty()) {
                AppToaster.showShort("请输入问题描述")
                return
            }
            val contactWay = currentUiState.contactWay
            if (contactWay.isNullOrEmpty()) {
                AppToaster.showShort("请填写联系方式")
            } else {
                viewModelScope.launch(Dispatchers.IO) {
                    showLoadingDialog()
                    // After any copy the map is a LinkedHashMap, so files follow the order in
                    // which their indexes were first added, not sorted index order.
                    val imgList = currentUiState.imageMap.values.toList()
                    var imgNameList = emptyList<String>()
                    if (imgList.isNotEmpty()) {
                        //上传图片
                        val uploadedNames = commonRepo.uploadImages("BUSINESS", imgList).getOrNull()?.data
                        // A failed request, which gives null, and an empty name list both stop
                        // here, and the dialog is closed first so it does not stay open.
                        if (uploadedNames.isNullOrEmpty()) {
                            hideLoadingDialog()
                            AppToaster.showShort("上传图片失败")
                            return@launch
                        }
                        // The request carries the uploaded names, not the local files, and with no
                        // images no upload runs.
                        imgNameList = uploadedNames
                    }
                    // the last field is always submitted as 0
                    when (userRepo.submitFeedback(
                        FeedbackReq(
                            contactWay = contactWay,
                            content = problem,
                            contentImages = imgNameList,
                            contentType = type.content,
                            targetID = 0L,
                        )
                    )) {
                        is ApiResult.Success, is ApiResult.SuccessWithEmpty -> {
                            hideLoadingDialog()
                            // Success is reported only through this state flag, and no UiEffect is
                            // sent.
                            setUiState { copy(feedbackSuccess = true) }
                        }

                        is ApiResult.BusinessError,
                        is ApiResult.Error,
                        is ApiResult.Exception,
                        is ApiResult.TokenError -> {
                            // On any failure only the dialog is closed. `feedbackSuccess` stays false,
                            // so the form remains and the user can submit again.
                            hideLoadingDialog()
                        }
                    }
                }
            }
        } ?: (AppToaster.showShort("请选择问题类型"))
    }
}
