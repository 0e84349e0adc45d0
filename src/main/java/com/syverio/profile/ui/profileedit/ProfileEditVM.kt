/*
 * Handles saving an edited profile: a Save intent optionally uploads a new avatar, then sends the
 * avatar URL and nickname to the server and mirrors them into local storage. UpdateNickName
 * intents only record the typed name in UiState. The avatar step writes uploadHeadUrl into
 * UiState, and the update step then reads it, so the two must run in that order. A loading dialog
 * covers the whole save, and success emits an OnSaveSuccess effect plus a tracking event.
 */
package com.syverio.profile.ui.profileedit

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.Utils
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.repo.CommonRepository
import com.syverio.data.repo.UserRepository
import com.syverio.designsys.utils.ImageCompression
import com.syverio.event.TrackManager
import com.syverio.model.auth.UserDetail
import com.syverio.model.commontypes.CountType
import com.syverio.model.request.UpdateUserInfoReq
import com.syverio.network.apiresult.ApiResult
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ProfileEditVM @Inject constructor(
    private val userRepo: UserRepository,
    private val commonRepo: CommonRepository,
    private val localProfileRepo: LocalProfileRepository
) : BaseRequestVM(),
    IMVIVMDelegate<ProfileEditContract.UiState, ProfileEditContract.UiIntent, ProfileEditContract.UiEffect> by MVIVMDelegateImpl(
        initialState = ProfileEditContract.UiState()
    ) {

    /**
     * Starts as null until the local repository emits, and stays subscribed for 5 seconds after
     * the last collector leaves, so quick rebinds do not restart the upstream.
     */
    val userInfo: StateFlow<UserDetail?> = localProfileRepo.observeUser().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    init {
        // Only the two intent kinds below are routed; a save work coroutine is started per Save
        // intent.
        subscribeVMUiIntent(handleIntents = { uiIntent ->
            when (uiIntent) {
                is ProfileEditContract.UiIntent.UpdateNickName -> {
                    updateNickName(uiIntent)
                }

                is ProfileEditContract.UiIntent.Save -> {
                    onSave(uiIntent)
                }

            }
        })
    }

    /**
     * Returns true when no image was picked, so a nickname-only save can continue. Any failed step
     * returns false after its own toast. Otherwise the image goes through file lookup, compression
     * at quality 60, a size check, upload, and storing the URL.
     */
    private suspend fun executeChangeAvatarFile(uri: Uri?): Boolean {
        if (uri == null) return true
        val rawFile = UriUtils.uri2File(uri) ?: run {
            AppToaster.showShort("图片上传失败")
            return false
        }
        val compressImage = ImageCompression(Utils.getApp()).compressImageQuality(rawFile.path, 60) ?: run {
            AppToaster.showShort("图片上传失败")
            return false
        }
        // Sizes are bytes divided by 1024 twice, so 2,621,440 bytes logs as 2.5MB.
        Logger.e("个人中心-原始大小-${rawFile.length().div(1024f).div(1024f)}MB 压缩大小-${compressImage.length().div(1024f).div(1024f)}MB")
        // 5 MB upload limit
        if (compressImage.length() >= 5242880) {
            AppToaster.showShort("请将图片大小控制在5M以内")
            return false
        }
        // A failed request gives null here, which the empty-URL check below catches.
        val uploadImage = commonRepo.uploadImage("HEAD_IMG", compressImage).getOrNull()?.data
        if (uploadImage?.url.isNullOrEmpty()) {
            AppToaster.showShort("图片上传失败")
            return false
        }
        // executeUpdateUserInfo reads uploadHeadUrl back from the state to build the request.
        setUiState {
            copy(uploadHeadUrl = uploadImage.url)
        }
        return true


    }

    private fun updateNickName(uiIntent: ProfileEditContract.UiIntent.UpdateNickName) {
        setUiState {
            copy(updateNickName = uiIntent.name)
        }
    }

    /**
     * Filtering happens before truncation, so the limit counts only kept characters; for example,
     * "a-b c" becomes "abc".
     */
    fun sanitizeAndTrim(input: String, maxLength: Int = 12): String {
        // 移除特殊符号（只保留字母、数字、汉字）
        val cleanedText = input.replace(Regex("[^A-Za-z0-9\u4E00-\u9FA5]"), "")
        // 限制最大输入字符（截取前N个字符）
        return cleanedText.take(maxLength)
    }

    private suspend fun executeUpdateUserInfo(): Boolean {
        // A blank uploadHeadUrl means no new avatar, so the current headUrl is sent unchanged.
        val newHeadUrl = uiStateFlow.value.uploadHeadUrl.ifBlank { uiStateFlow.value.headUrl }
        val newNickName = uiStateFlow.value.updateNickName

        // If neither value differs from what the screen started with, no request is made and the
        // save still counts as successful.
        if (newHeadUrl == uiStateFlow.value.headUrl && newNickName == uiStateFlow.value.inputNickName) {
            return true
        }
        val result = userRepo.updateUserInfo(
            UpdateUserInfoReq(
                imgUrl = newHeadUrl,
                nickName = newNickName
            )
        )
        // Every failure variant shows its message; the success variant falls to else.
        when (result) {
            is ApiResult.BusinessError -> AppToaster.showShort(result.message)
            is ApiResult.Error -> AppToaster.showShort(result.message)
            is ApiResult.TokenError -> AppToaster.showShort(result.message)
            is ApiResult.Exception -> AppToaster.showShort(result.e.message ?: "")
            else -> Unit
        }
        // Null data and false data both count as failure.
        val updateSuccess = result.getOrNull()?.data ?: false
        if (updateSuccess != true) return false
        // Local copies change only after the server confirms, and those writes reach the userInfo
        // flow.
        localProfileRepo.updateCurrentUserAvatar(newHeadUrl)
        localProfileRepo.updateCurrentUserName(newNickName)
        // The loading dialog stays up for this extra second before the success toast.
        delay(1000L)
        AppToaster.showShort("保存成功")
        return true
    }

    private fun onSave(uiIntent: ProfileEditContract.UiIntent.Save) {
        // Runs on the IO dispatcher. Every path that shows the loading dialog also hides it before
        // leaving.
        viewModelScope.launch(Dispatchers.IO) {
            showLoadingDialog()
            val avatarReady = executeChangeAvatarFile(uiIntent.uri)
            if (!avatarReady) {
                hideLoadingDialog()
                return@launch
            }
            val updateUserInfo = executeUpdateUserInfo()
            // The effect and tracking event fire on any true result, including the no-change case.
            if (updateUserInfo) {
                sendUiEffect { ProfileEditContract.UiEffect.OnSaveSuccess }
                TrackManager.getInstance().track(
                    CountType.Action,
                    "profile",
                    "edit_done_click",
                    mapOf(
                        "eventCode" to "COMPLETE_PROFILE",
                        "siteId" to AppBuildConfig.siteId
                    )
                )
            }
            hideLoadingDialog()
        }
    }
}
