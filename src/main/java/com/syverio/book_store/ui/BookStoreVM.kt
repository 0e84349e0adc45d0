/*
 * Drives the book-store home screen: it loads the ranking list and tag tabs together, keeps the
 * new-user award banner in step with stored profile data, and shows popups one at a time. At
 * creation it subscribes to intents, starts the first page load and requests the force-insert
 * popup config. When no usable popup comes back, that request's end callback runs the award check
 * at once; when a popup is queued, the check waits until the popup is dismissed. Popups pass
 * through dialogQueue into currentDialog. Award data lives in UiState (awardId,
 * awardDisplayContent, shouldReCheck) and in the local profile, which updateUserAward writes and
 * then reads back to decide the banner.
 */
package com.syverio.book_store.ui

import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.StringUtils
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.book_store.ui.BookStoreContract.Effect
import com.syverio.book_store.ui.BookStoreContract.UiIntent
import com.syverio.book_store.ui.BookStoreContract.UiState
import com.syverio.book_store.ui.dialog.DialogEvent
import com.syverio.businessui.R
import com.syverio.common.util.AppToaster
import com.syverio.common.util.convertToTimestamp
import com.syverio.common.util.loggerE
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.BookRepository
import com.syverio.data.repo.CommonRepository
import com.syverio.data.repo.UserRepository
import com.syverio.event.TrackManager
import com.syverio.model.auth.isCurrentUserBindPhone
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SiteResourceConfigType
import com.syverio.model.commontypes.SiteResourceSourceType
import com.syverio.model.global.IGlobalConfigManager
import com.syverio.model.request.GetUserAwardReq
import com.syverio.model.request.SiteResourceConfReq

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.PriorityQueue

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class BookStoreVM @Inject constructor(
    private val bookRepository: BookRepository,
    private val userRepository: UserRepository,
    private val commonRepository: CommonRepository,
    private val localRepo: LocalProfileRepository,
    private val localStorageRepository: LocalStorageRepository,
    private val globalConfigManager: IGlobalConfigManager
) : BaseRequestVM(),
    IMVIVMDelegate<UiState, UiIntent, Effect> by MVIVMDelegateImpl(UiState()) {

    /**
     * Current user, read by checkNewUserAward to set shouldReCheck; it is null until the
     * repository emits, and the upstream stays collected for 5 seconds after the last subscriber
     * leaves.
     */
    val userInfo = localRepo.observeUser()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = null
        )

    /**
     * Intents are subscribed before any request starts, and the first load passes true, so no
     * banner is computed from stored data at creation.
     */
    init {
        subscribeIntents()
        fetchData(true)
        loadForceInsertData {
            checkNewUserAward()
        }
    }

    /**
     * Pending popups; poll returns the head by DialogEvent's natural ordering, not by arrival
     * order. Only enqueueDialog adds to it and only showNextDialogIfIdle removes from it.
     */
    private val dialogQueue = PriorityQueue<DialogEvent>()
    private val _currentDialog = MutableStateFlow<DialogEvent?>(null)
    /**
     * The single popup the screen should show; null means none is open, which lets the next queued
     * popup take the slot.
     */
    val currentDialog: StateFlow<DialogEvent?> = _currentDialog

    /**
     * Stays true until the first onBackRefresh call, which it swallows so the banner is not
     * re-evaluated right after creation.
     */
    private var init: Boolean = true

    /**
     * Returns the launched Job. Ranking and site tags are fetched concurrently, and tags are
     * capped at 16. The page reaches Success only when both calls yield data; on failure it is set
     * to Failed while the previous rankingData and homeTab stay in state.
     */
    fun fetchData(init: Boolean = false) = viewModelScope.launch {
        setUiState { copy(pageLoadState = PageLoadState.Loading) }
        val rankingDataDeferred = async { bookRepository.getRanking(9) }
        val tagDataDeferred =
            async { commonRepository.getSiteIdByChannel() }

        val rankingList = rankingDataDeferred.await().getOrNull()?.data?.items
        val tagList = tagDataDeferred.await().getOrNull()?.data
            ?.tagClassification
            ?.take(16)

        // 新用户权益判断逻辑
        var hasNewUserAward = false
        if (!init) {
            val user = localRepo.getCurrentUser()
            val giftVipExpiredTime = user?.giftVipExpiredTime ?: ""
            val newUserAwardEffectiveState = user?.newUserAwardEffectiveState ?: 0
            // Estimated server time is the device clock shifted by the saved server-minus-local
            // offset; e.g. local 1000, server 1500 and device now 2000 give 2500.
            val now =
                System.currentTimeMillis() - localStorageRepository.getLocalTime() + localStorageRepository.getServerTime()

            if (giftVipExpiredTime.isNotBlank()) {
                try {
                    val endTime = giftVipExpiredTime.convertToTimestamp()
                    // The banner shows only for state 1 with an expiry still ahead; a parse error
                    // leaves it hidden and is only logged.
                    if (newUserAwardEffectiveState == 1 && now < endTime) {
                        hasNewUserAward = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    loggerE("首页-新用户权益判断出错 msg=${e.message}")
                }
            }
        }

        // showNewUserAward is written on both branches, so a failed load still updates the banner.
        if (rankingList != null && tagList != null) {
            setUiState {
                copy(
                    rankingData = rankingList,
                    homeTab = tagList,
                    pageLoadState = PageLoadState.Success,
                    showNewUserAward = hasNewUserAward
                )
            }
        } else {
            setUiState {
                copy(
                    pageLoadState = PageLoadState.Failed,
                    showNewUserAward = hasNewUserAward
                )
            }
        }
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is UiIntent.UpdateTabSelected -> {
                    setUiState { copy(currentTabIndex = it.value) }
                }
                is UiIntent.OnDismissDialog -> dismissCurrentDialog()
                is UiIntent.NotifyGlobalShowVip -> {
                    // This flag lives on the injected global config manager, outside this
                    // ViewModel's UiState.
                    globalConfigManager.showVip = true
                }
                is UiIntent.CloseShowNewUserAward -> {
                    setUiState { copy(closeNewUserAwardLabel = true) }
                }
                is UiIntent.OnGetUserAward -> {
                    // With shouldReCheck set, the award is fetched again with isReCheck, and that
                    // call then claims it; otherwise the award is claimed at once with the stored
                    // awardId.
                    if (uiStateFlow.value.shouldReCheck) checkNewUserAward(true)
                    else getNewUserAward()
                }
            }
        }
    }

    private fun dismissCurrentDialog() {
        // Only closing a force-insert popup starts the deferred award check, and not while a
        // re-check is pending. The check runs asynchronously, so its popup is queued after the
        // slot below has been freed.
        if (!uiStateFlow.value.shouldReCheck && _currentDialog.value is DialogEvent.ForceInsert) {
            // 关闭强插→判断并展示新用户权益
            checkNewUserAward()
        }
        _currentDialog.value = null
        showNextDialogIfIdle()
    }

    private fun showNextDialogIfIdle() {
        // At most one popup is visible; a dialog enqueued while another is showing waits here
        // until that one is dismissed.
        if (_currentDialog.value == null && dialogQueue.isNotEmpty()) {
            _currentDialog.value = dialogQueue.poll()
        }
    }

    private fun enqueueDialog(dialog: DialogEvent) {
        dialogQueue.offer(dialog)
        showNextDialogIfIdle()
    }

    private fun getNewUserAward() {
        // Frees the popup slot first, so the result popup can show as soon as it is queued.
        dismissCurrentDialog()
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            flowRequestAndCollect(
                showDialogLoading = true,
                onSuccess = { data ->
                    val endTime = data?.newUserAwardEffectiveExpiredTime
                    if (endTime.isNullOrBlank()) {
                        AppToaster.showShort("奖励失败，请稍后重试")
                        loggerE("首页-获取新用户权益失败")
                    } else {
                        // Stores the new expiry with state 1; updateUserAward then turns the
                        // banner on if that expiry is still ahead.
                        updateUserAward(endTime, 1)
                        // awardDisplayContent was built by the preceding checkNewUserAward, so the
                        // result popup shows the text from that check.
                        enqueueDialog(DialogEvent.NewUserAwardGot(uiStateFlow.value.awardDisplayContent))
                        TrackManager.getInstance().track(
                            CountType.Page,
                            "popup_get",
                            "popup_get_show",
                        )
                    }
                },
                onError = {
                    AppToaster.showShort(it)
                    loggerE("首页-获取新用户权益失败 msg=$it")
                },
                request = {
                    userRepository.getUserAward(GetUserAwardReq(uiStateFlow.value.awardId))
                }
            )
        }
    }

    /**
     * doOnEnd runs on null data, on an unsupported source type, on a blank image URL, or on error. When a force-insert
     * dialog is queued, the award check waits until that dialog is dismissed.
     */
    private fun loadForceInsertData(doOnEnd: (() -> Unit)? = null) {
        // The request sends the last saved resource id, and each non-null reply overwrites that
        // id, with an empty string stored when the reply has none.
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            flowRequestAndCollect(
                showDialogLoading = false,
                onSuccess = { data ->
                    if (data == null) {
                        // Ends the chain here as well, so the award check still runs when no popup
                        // config exists.
                        doOnEnd?.invoke()
                        loggerE("首页-拉取强插配置数据为空")
                        return@flowRequestAndCollect
                    }
                    localStorageRepository.saveLastSiteResourceID(
                        SiteResourceConfigType.Dialog,
                        data.id ?: ""
                    )
                    val type = data.sourceType
                    if (type == SiteResourceSourceType.Book.sourceType ||
                        type == SiteResourceSourceType.Url.sourceType ||
                        type == SiteResourceSourceType.Inner.sourceType
                    ) {
                        // A popup is queued only when it has an image; without one doOnEnd runs at
                        // once, but the tracking below still fires for the supported type.
                        if (!data.imgUrl.isNullOrBlank())
                            enqueueDialog(DialogEvent.ForceInsert(data))
                        else doOnEnd?.invoke()

                        // Each supported source type maps to its own referrer label; the empty
                        // fallback means no tracking event is sent for any other value.
                        val referrer = when (type) {
                            SiteResourceSourceType.Book.sourceType -> "bookID"
                            SiteResourceSourceType.Url.sourceType -> "URLID"
                            SiteResourceSourceType.Inner.sourceType -> "pageID"
                            else -> ""
                        }
                        if (referrer.isNotBlank()) {
                            TrackManager.getInstance().track(
                                CountType.Page,
                                "popup",
                                "popup_show",
                                mapOf("referrer" to referrer)
                            )
                        }

                    } else {
                        doOnEnd?.invoke()
                    }
                },
                onError = {
                    doOnEnd?.invoke()
                    loggerE("首页-拉取强插配置数据失败 msg=$it")
                },
                request = {
                    commonRepository.getSiteResourceConfig(
                        SiteResourceConfReq(
                            confType = SiteResourceConfigType.Dialog.confType,
                            resourceId = localStorageRepository.getLastSiteResourceID(SiteResourceConfigType.Dialog)
                        )
                    )
                }
            )
        }
    }

    private fun checkNewUserAward(isReCheck: Boolean = false) {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            flowRequestAndCollect(
                showDialogLoading = false,
                onSuccess = { data ->
                    if (data == null) {
                        // On a re-check the award offer popup is still open, so it is closed and a
                        // fixed failure toast is shown; a first check fails quietly with only a
                        // log.
                        if (isReCheck) {
                            dismissCurrentDialog()
                            AppToaster.showShort("奖励失败，请稍后重试")
                        }
                        loggerE("首页-拉取检查新用户权益数据为空")
                        return@flowRequestAndCollect
                    }
                    val checkResp = data.list?.firstOrNull()
                    val awardId = checkResp?.id
                    val endTime = data.newUserAwardEffectiveExpiredTime ?: ""
                    val timeState = data.newUserAwardEffectiveState ?: 0
                    val msg = (data.message ?: "").ifEmpty { "奖励失败，请稍后重试" }
                    val awardNum = checkResp?.awardNum ?: -1
                    val shouldReCheckValue =
                        !isReCheck && !userInfo.value.isCurrentUserBindPhone()

                    if (checkResp != null && awardId != null) {
                        // shouldReCheck is set only on a first check for a user whose phone is not
                        // bound. A re-check always stores false, so a second claim press goes
                        // straight to getNewUserAward instead of re-checking again.
                        setUiState {
                            copy(
                                awardId = awardId,
                                awardDisplayContent = buildString {
                                    // awardNum defaults to -1, so the count sentence is added only
                                    // for a positive count. E.g. awardNum 3 gives content_1
                                    // formatted with 3 followed by content_2; 0 or a missing count
                                    // gives content_2 alone.
                                    if (awardNum > 0) append(
                                        StringUtils.getString(
                                            R.string.new_user_award_content_1,
                                            awardNum
                                        )
                                    )
                                    append(StringUtils.getString(R.string.new_user_award_content_2))
                                },
                                shouldReCheck = shouldReCheckValue
                            )
                        }

                        // A re-check claims the award directly, while a first check queues the
                        // offer popup for the user to accept.
                        if (isReCheck) {
                            getNewUserAward()
                        } else {
                            enqueueDialog(DialogEvent.NewUserAward)
                            TrackManager.getInstance().track(
                                CountType.Page,
                                "popup_event",
                                "popup_event_show",
                            )
                        }
                    } else {
                        // With no claimable award, the response's expiry and state are still
                        // persisted, and they may still switch the banner on.
                        updateUserAward(
                            giftVipExpiredTime = endTime,
                            newUserAwardEffectiveState = timeState
                        )
                        if (isReCheck) {
                            dismissCurrentDialog()
                            AppToaster.showShort(msg)
                        }
                    }
                },
                onError = {
                    loggerE("首页-拉取检查新用户权益数据失败 msg=$it")
                },
                request = {
                    userRepository.checkUserAward()
                }
            )
        }
    }


    /**
     * Returns the Job. With save false it only re-evaluates values already stored. It can only
     * turn showNewUserAward on, never off; within this class only fetchData's recomputation can
     * clear it.
     */
    private fun updateUserAward(
        giftVipExpiredTime: String,
        newUserAwardEffectiveState: Int,
        save: Boolean = true
    ) = viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
        if (save) {
            localRepo.updateGiftVipExpiredTimeAndNewUserAwardEffectiveState(
                giftVipExpiredTime,
                newUserAwardEffectiveState
            )
        }
        val now =
            System.currentTimeMillis() - localStorageRepository.getLocalTime() + localStorageRepository.getServerTime()
        if (giftVipExpiredTime.isNotBlank()) {
            try {
                val endTime = giftVipExpiredTime.convertToTimestamp()
                if (newUserAwardEffectiveState == 1 && now < endTime) {
                    setUiState { copy(showNewUserAward = true) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                loggerE("首页-新用户权益判断出错 msg=${e.message}")
            }
        }
    }

    /**
     * Runs when the screen is returned to; after the swallowed first call it re-reads the stored
     * user and re-evaluates the banner without writing the profile back.
     */
    fun onBackRefresh() = viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
        if (init) {
            init = false
            return@launch
        }
        val user = localRepo.getCurrentUser()
        val giftVipExpiredTime = user?.giftVipExpiredTime ?: ""
        val newUserAwardEffectiveState = user?.newUserAwardEffectiveState ?: 0
        updateUserAward(giftVipExpiredTime, newUserAwardEffectiveState, false)
    }
}
