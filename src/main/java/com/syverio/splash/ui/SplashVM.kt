/*
 * Drives the splash screen's start-up flow as an MVI view model. It checks privacy consent,
 * launches a forced-update check, and either logs in as a device guest or reuses the stored user.
 * It then loads the site id, global config and splash resource before publishing a navigation
 * state. UI state, intent subscription and one-shot effects come from the delegated
 * MVIVMDelegateImpl, seeded with a default SplashContract.UiState. The flags isFirst and isUpdate
 * are shared by checkStatus, checkUpdate and initDataAndNavigate to cut the flow short. The user
 * id, the global config and the splash-ad request are handed to the UI as effects.
 */
package com.syverio.splash.ui

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.syverio.ad.AdHelper
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.common.util.logE
import com.syverio.common.util.logI
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.AuthRepository
import com.syverio.data.repo.CommonRepository
import com.syverio.event.TrackManager
import com.syverio.model.auth.UserDetail
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.SiteResourceConfigType
import com.syverio.model.commontypes.SiteResourceInnerType
import com.syverio.model.commontypes.SiteResourceSourceType
import com.syverio.model.commontypes.pathToType
import com.syverio.model.commontypes.valueToType
import com.syverio.model.global.IGlobalConfigManager
import com.syverio.model.request.SiteResourceConfReq
import com.syverio.network.apiresult.ApiResult
import com.umeng.commonsdk.UMConfigure
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Splash countdown in seconds; the ad loader receives it as SplashCountdown * 1000 milliseconds.
 */
const val SplashCountdown = 5 // splash 倒计时

@HiltViewModel
class SplashVM @Inject constructor(
    private val authRepo: AuthRepository,
    private val commonRepository: CommonRepository,
    private val localRepo: LocalProfileRepository,
    private val localStorageRepository: LocalStorageRepository,
    private val globalConfigManager: IGlobalConfigManager,
    @ApplicationContext private val appContext: Context
) : BaseRequestVM(),
    IMVIVMDelegate<SplashContract.UiState, SplashContract.UiIntent, SplashContract.UiEffect> by MVIVMDelegateImpl<SplashContract.UiState, SplashContract.UiIntent, SplashContract.UiEffect>(SplashContract.UiState()) {

    /**
     * Set when privacy consent was missing at start-up; it later makes initDataAndNavigate skip
     * the splash resource and go to main after 1.5 s.
     */
    private var isFirst: Boolean = false
    /**
     * Set from checkUpdate's own coroutine when the server answers with code -100. Once true, a
     * failed device login no longer moves to login, and initDataAndNavigate stops before loading
     * the splash resource.
     */
    private var isUpdate: Boolean = false

    /**
     * Intents are subscribed before the start-up flow runs, and checkStatus(true) starts as soon
     * as the view model is created.
     */
    init {
        subscribeIntents()
        checkStatus(true)
    }

    /**
     * 订阅Intent
     */
    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when(it) {
                is SplashContract.UiIntent.OnSiteResourceClick -> {
                    val info = uiStateFlow.value.splashSiteResourceConfInfo
                    // A click before any resource config has been loaded just goes to main.
                    if(info == null) {
                        setUiState { copy(jumpNavigationState = SplashNavigationState.NavigateToMain) }
                    }else {
                        // type stays empty for unlisted source types, which navigate to main and
                        // record no click event.
                        var type = ""
                        val state: SplashNavigationState = when (info.sourceType) {
                            SiteResourceSourceType.Book.sourceType -> {
                                type = "bookID"
                                val book = info.book
                                if (book == null) {
                                    SplashNavigationState.NavigateToMain
                                } else {
                                    SplashNavigationState.NavigateToBook(book)
                                }
                            }
                            SiteResourceSourceType.Url.sourceType -> {
                                type = "URLID"
                                // A URL resource needs non-blank content; null or blank content
                                // falls back to main.
                                info.resourceContent?.let {
                                    if(it.isNotBlank()) {
                                        SplashNavigationState.NavigateToUrl(it)
                                    }else {
                                        SplashNavigationState.NavigateToMain
                                    }
                                }?: SplashNavigationState.NavigateToMain
                            }
                            SiteResourceSourceType.Inner.sourceType -> {
                                type = "pageID"
                                // A null result from pathToType, including from null content,
                                // sends the user to main.
                                val pagePath = info.resourceContent?.pathToType()
                                if (pagePath == null) {
                                    SplashNavigationState.NavigateToMain
                                } else {
                                    // Only a logged-in user opening the VIP profile page sets the
                                    // global showVip flag; otherwise it navigates without touching
                                    // the flag.
                                    if (uiStateFlow.value.isLogin && pagePath == SiteResourceInnerType.ProfileVip) {
                                        globalConfigManager.showVip = true
                                    }
                                    SplashNavigationState.NavigateToInner(pagePath)
                                }
                            }
                            else -> {
                                SplashNavigationState.NavigateToMain
                            }
                        }

                        if(type.isNotBlank()) {
                            TrackManager.getInstance().track(
                                CountType.Action,
                                "splash screen",
                                "splashscreen_click",
                                mapOf("referrer" to type)
                            )
                        }
                        // The click result is written to jumpNavigationState, a field separate
                        // from the start-up navigationState.
                        setUiState { copy(jumpNavigationState = state) }
                    }
                }
            }
        }
    }

    /**
     * 同意隐私政策
     */
    fun agreePrivacy() {
        // Only stores consent and does not restart the flow; checkStatus reads the stored value on
        // its next run.
        localStorageRepository.saveAgreePrivacy()
    }

    /**
     * 启动流程的初始化
     * 1、同意隐私政策
     * 2、强制升级
     * 3、未登录时设备注册登录
     * 未同意隐私政策时不检查强制更新
     */
    fun checkStatus(init: Boolean) {
        viewModelScope.launch {
            // Umeng logging is switched off and the stored consent result is reported to Umeng on
            // every run, before either branch.
            UMConfigure.setLogEnabled(false)
            UMConfigure.submitPolicyGrantResult(appContext, localStorageRepository.getIsAgreePrivacy())
            if (localStorageRepository.getIsAgreePrivacy()) {
                //非首次，直接请求
                checkUpdate()
                try {
                    val id = localRepo.getCurrentUserId()
                    if(id.isNullOrEmpty()) {
                        //第一种情况：游客
                        val deviceLogin = async { authRepo.deviceRegister() }.await()
                        if(deviceLogin.isSuccess()) {
                            val detail = deviceLogin.getOrNull()?.data?.userDetail
                            // isNewUser == 1 marks a first device login and records a FIRST_LOGIN
                            // page event with the site id held at that moment, before
                            // initDataAndNavigate stores a new one.
                            if(deviceLogin.getOrNull()?.data?.isNewUser == 1) {
                                TrackManager.getInstance().track(
                                    CountType.Page,
                                    "login", "login_result", mapOf(
                                        "siteId" to AppBuildConfig.siteId,
                                        "eventCode" to "FIRST_LOGIN",
                                        "is_success" to true
                                    )
                                )
                            }
                            // A guest passes false as isLogin, so the UI state's isLogin stays
                            // false after a device login.
                            initDataAndNavigate(detail, false)
                        }else {
                            Logger.e("设备登录错误信息 = " + deviceLogin.getErrorMessage())
                            AppToaster.showShort(deviceLogin.getErrorMessage())
                            // A forced update already shown keeps the splash on its dialog.
                            if (!isUpdate) setUiState { copy(navigationState = SplashNavigationState.NavigateToLogin) }
                        }
                    }else {
                        //第二种情况：已有用户
                        val bindPhone = localRepo.isCurrentUserBindPhone()
                        // An existing user passes the result of isCurrentUserBindPhone as isLogin,
                        // so the state's isLogin follows that flag.
                        val detail = localRepo.getCurrentUser()
                        initDataAndNavigate(detail, bindPhone)
                    }
                } catch (e: Exception) {
                    // Only thrown exceptions reach this branch. Failed ApiResults are returned
                    // rather than thrown, so a failed device register shows a toast and goes to
                    // login from its own branch.
                    Logger.e("splash-发生异常错误=${e.message}")
                    //异常情况下直接进入登录
                    setUiState { copy(navigationState = SplashNavigationState.NavigateToLogin) }
                }finally {
                    // Runs after success or failure, so with consent given the update check is
                    // launched twice per checkStatus call.
                    checkUpdate()
                }
            } else {
                // Without consent no login or update check happens, and isFirst stays set for any
                // later run in this view model.
                isFirst = true
                setUiState { copy(navigationState = SplashNavigationState.ShowPrivacy) }
            }
        }
    }

    /**
     * 检查更新
     */
    private fun checkUpdate() {
        // Only code -100 from BusinessError, Error or TokenError raises the forced-update dialog;
        // success is ignored and Exception results are only logged.
        viewModelScope.launch {
            commonRepository.getSiteIdByChannel().apply {
                when (this) {
                    is ApiResult.Success -> {}
                    is ApiResult.SuccessWithEmpty -> {}
                    is ApiResult.BusinessError -> {
                        Logger.e("splash-获取siteId错误 code=$code msg=$message")
                        Logger.e("splash-强更$code--$message")
                        if(code == -100) {
                            isUpdate = true
                            setUiState { copy(navigationState = SplashNavigationState.ShowUpdate(message)) }
                        }
                    }
                    is ApiResult.Error -> {
                        Logger.e("splash-获取siteId错误 code=$code msg=$message")
                        Logger.e("splash-强更$code--$message")
                        if(code == -100) {
                            isUpdate = true
                            setUiState { copy(navigationState = SplashNavigationState.ShowUpdate(message)) }
                        }
                    }
                    is ApiResult.Exception -> {
                        val error = e.message?:""
                        Logger.e("splash-获取siteId错误 code=-1 msg=$error")
                        Logger.e("splash-强更-1--$error")
                    }
                    is ApiResult.TokenError -> {
                        Logger.e("splash-获取siteId错误 code=$code msg=$message")
                        Logger.e("splash-强更$code--$message")
                        if(code == -100) {
                            isUpdate = true
                            setUiState { copy(navigationState = SplashNavigationState.ShowUpdate(message)) }
                        }
                    }
                }
            }.getOrNull()
        }
    }

    /**
     * 获取siteId、全局配置和Splash页面数据后导航
     * @param userDetail 用户信息
     * @param isLogin 是否登录
     */
    private suspend fun initDataAndNavigate(userDetail: UserDetail?, isLogin: Boolean) {
        // The user id is sent first, as an empty string when no detail or id is known.
        sendUiEffect { SplashContract.UiEffect.OnUserIdReach(userDetail?.id?:"") }
        // The site id is fetched again here and stored; a failed or empty response falls back to
        // 35.
        AppBuildConfig.setSiteId(commonRepository.getSiteIdByChannel().apply {
            when (this) {
                is ApiResult.Success -> {}
                is ApiResult.SuccessWithEmpty -> {}
                is ApiResult.BusinessError -> { Logger.e("splash-获取siteId错误 code=$code msg=$message") }
                is ApiResult.Error -> { Logger.e("splash-获取siteId错误 code=$code msg=$message") }
                is ApiResult.Exception -> {
                    val error = e.message?:""
                    Logger.e("splash-获取siteId错误 code=-1 msg=$error")
                }
                is ApiResult.TokenError -> { Logger.e("splash-获取siteId错误 code=$code msg=$message") }
            }
        }.getOrNull()?.data?.id ?: 35)
        // Config values are saved only when data is present; on failure the stored flags keep
        // their previous values and no OnGlobalConfigReach effect is sent.
        commonRepository.getGlobalConfig().apply {
            when (this) {
                is ApiResult.Success -> {}
                is ApiResult.SuccessWithEmpty -> {}
                is ApiResult.BusinessError -> { Logger.e("splash-获取globalConfig错误 code=$code msg=$message") }
                is ApiResult.Error -> { Logger.e("splash-获取globalConfig错误 code=$code msg=$message") }
                is ApiResult.Exception -> {
                    val error = e.message?:""
                    Logger.e("splash-获取globalConfig错误 code=-1 msg=$error")
                }
                is ApiResult.TokenError -> { Logger.e("splash-获取globalConfig错误 code=$code msg=$message") }
            }
        }.getOrNull()?.data?.let {
            logI("SplashVM", "是否显示积分模块 = ${it.openPoints}")
            // openPoints must be exactly true to show points, so null counts as false; a missing
            // feedAdsState is stored as 0.
            localStorageRepository.setShowPointsModule(it.openPoints == true)
            localStorageRepository.setAllowAd((it.payConf?.feedAdsState)?:0)
            localStorageRepository.setVipTipAudioUrl(it.vipAudioUrl?:"")
            sendUiEffect { SplashContract.UiEffect.OnGlobalConfigReach(it) }
        }

        //第一次进入直接跳转
        if (isFirst) {
            delay(1500L)
            setUiState { copy(navigationState = SplashNavigationState.NavigateToMain) }
            return
        }else if(isUpdate) {
            //待更新，结束流程
            return
        }
        // The request carries the last shown splash resource id from local storage, which is
        // replaced below by the new resource's id.
        val splashResource = commonRepository.getSiteResourceConfig(
            SiteResourceConfReq(
                SiteResourceConfigType.Splash.confType,
                localStorageRepository.getLastSiteResourceID(SiteResourceConfigType.Splash)
            )
        ).apply {
            when (this) {
                is ApiResult.Success -> {}
                is ApiResult.SuccessWithEmpty -> {}
                is ApiResult.BusinessError -> { Logger.e("splash-获取SiteResourceConfig错误 code=$code msg=$message") }
                is ApiResult.Error -> { Logger.e("splash-获取SiteResourceConfig错误 code=$code msg=$message") }
                is ApiResult.Exception -> {
                    val error = e.message?:""
                    Logger.e("splash-获取SiteResourceConfig错误 code=-1 msg=$error")
                }
                is ApiResult.TokenError -> { Logger.e("splash-获取SiteResourceConfig错误 code=$code msg=$message") }
            }
        }.getOrNull()?.data
        logE("splash", "splashSiteResourceConfInfo=$splashResource")
        // With no resource data the user waits 1.5 s and goes to main, and isLogin and userDetail
        // are not written to the state.
        if (splashResource == null) {
            delay(1500L)
            setUiState { copy(navigationState = SplashNavigationState.NavigateToMain) }
            return
        }
        // A resource without an id stores an empty string as the last id.
        localStorageRepository.saveLastSiteResourceID(
            SiteResourceConfigType.Splash,
            splashResource.id ?: ""
        )
        // Idle remains the state for an ad resource, because the ad itself is started through the
        // OnLoadSplashAd effect.
        var state: SplashNavigationState = SplashNavigationState.Idle
        splashResource.sourceType.let {
            if (it != SiteResourceSourceType.Ad.sourceType) {
                val imgUrl = splashResource.imgUrl
                val valueToType = it.valueToType()
                // The image is shown only when it has a URL and valueToType maps the source type;
                // otherwise the user goes to main after 1.5 s.
                if(imgUrl != null && valueToType != null){
                    var type = ""
                    when(it) {
                        SiteResourceSourceType.Book.sourceType -> {
                            type = "bookID"
                        }
                        SiteResourceSourceType.Url.sourceType -> {
                            type = "URLID"
                        }
                        SiteResourceSourceType.Inner.sourceType -> {
                            type = "pageID"
                        }
                    }
                    // A mapped type other than book, URL or inner leaves type empty, so the image
                    // is shown without a show event.
                    if(type.isNotBlank()) {
                        TrackManager.getInstance().track(
                            CountType.Page,
                            "splash screen",
                            "splashscreen_show",
                            mapOf("referrer" to type)
                        )
                    }
                    state = SplashNavigationState.ShowSiteResource(imgUrl)
                }else {
                    delay(1500L)
                    state = SplashNavigationState.NavigateToMain
                }
            }else {
                // The ad path records its show event with referrer ads, matching the referrer of
                // the click event sent by the effect collector.
                sendUiEffect { SplashContract.UiEffect.OnLoadSplashAd }
                TrackManager.getInstance().track(
                    CountType.Page,
                    "splash screen",
                    "splashscreen_show",
                    mapOf("referrer" to "ads")
                )
            }
        }
        // One update publishes the login flag, the user, the navigation state and the resource
        // that OnSiteResourceClick reads later.
        setUiState { copy(
            isLogin = isLogin,
            userDetail = userDetail,
            navigationState = state,
            splashSiteResourceConfInfo = splashResource
        ) }
    }

    override fun onCleared() {
        Logger.e("splash-销毁")
        // The ad helper's splash state is reset before the parent cleanup runs.
        AdHelper.getInstance().resetSplashAdState()
        super.onCleared()
    }

    /**
     * Splash导航状态
     */
    sealed class SplashNavigationState {
        data object ShowPrivacy: SplashNavigationState()
        /**
         * Carries the server message that SplashUpdateContent displays.
         */
        data class ShowUpdate(val msg: String): SplashNavigationState()
        data object Test: SplashNavigationState()
        /**
         * Left in place while a splash ad loads instead of an image.
         */
        data object Idle: SplashNavigationState()
        data object NavigateToLogin: SplashNavigationState()
        data object NavigateToMain: SplashNavigationState()
        /**
         * Holds the splash image URL to display.
         */
        data class ShowSiteResource(val imgUrl: String): SplashNavigationState()
        /**
         * NavigateToUrl, NavigateToBook and NavigateToInner are produced only by resource clicks,
         * as jumpNavigationState.
         */
        data class NavigateToUrl(val url: String): SplashNavigationState()
        data class NavigateToBook(val book: BookResp): SplashNavigationState()
        data class NavigateToInner(val pathType: SiteResourceInnerType): SplashNavigationState()
    }

    companion object {
        const val TAG = "SplashVM"
    }
}
