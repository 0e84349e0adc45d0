/*
 * Runs one-tap phone-number login through the gateway auth SDK's PhoneNumberAuthHelper, kept in
 * one process-wide instance. init must be called first. It registers an environment-check listener
 * whose result sets isEnvAvailable and, on success, pre-fetches the number. accelerateLoginPage
 * and startAuth throw IllegalStateException until init has run. startAuth builds a UI config for
 * the given Activity, installs a per-attempt token listener, requests a login token and arms a
 * 10-second watchdog from the config's callback. A received token is exchanged through
 * AuthRepository.oneKeyLogin in getResultWithToken, and results reach the AliOneKeyLoginListener
 * and TrackManager.
 */
package com.syverio.runtime.auth.alionekey

import android.app.Activity
import android.content.Context
import android.util.Log
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syverio.common.AppBuildConfig
import com.syverio.data.di.RepoModuleEntrypoint
import com.syverio.data.repo.AuthRepository
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.network.apiresult.ApiResult
import com.syverio.runtime.auth.alionekey.config.AliUIConfig
import com.syverio.runtime.auth.alionekey.config.DialogBottomConfig
import com.syverio.runtime.auth.alionekey.config.FullPortConfig
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginDst
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 手机号掩码点击一键登录
 */
@Suppress("unused")
class AliOneKeyLogin private constructor() {

    private val TAG = "OneClickLogin"

    /**
     * Assigned only in init and handed to each UI config in setUIConfig; checkInitialized runs
     * before that read, so it never hits an unassigned lateinit.
     */
    private lateinit var mAppNavigator: IAppExternalNavigator

    // 是否开启SDK日志
    internal var isDebug = false
    // 手机号认证对象
    internal var phoneNumberAuthHelper: PhoneNumberAuthHelper? = null

    /**
     * Set at the end of init and never cleared; checkInitialized reads only this flag.
     */
    private var isInitialized = false
    /**
     * Rebuilt on every startAuth that passes the environment check, so it always belongs to the
     * most recent Activity.
     */
    private var uiConfig: AliUIConfig? = null
    private lateinit var loginListener: AliOneKeyLoginListener
    // 环境检查是否可用
    private var isEnvAvailable = false

    /**
     * Holds at most one pending watchdog; every token callback and every new startAuth cancels it
     * through cancelClickBtnJob.
     */
    private var clickBtnJob: Job? = null

    /**
     * Filled from the JSON of a failed environment check and reported through Unavailable when
     * startAuth is refused; a failure JSON without a key keeps the earlier value.
     */
    private var envDisableCode = ""
    private var envDisableMsg = ""

    companion object {
        @Volatile
        private var INSTANCE: AliOneKeyLogin? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside synchronized stops two threads from each constructing one.
         */
        fun getInstance(): AliOneKeyLogin {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AliOneKeyLogin().also { INSTANCE = it }
            }
        }
    }

    /**
     * setUIConfig maps FULL_PORT to FullPortConfig and DIALOG_BOTTOM to DialogBottomConfig;
     * startAuth defaults to DIALOG_BOTTOM.
     */
    enum class UIConfigType {
        /**
         * UI全屏展示模式
         */
        FULL_PORT,

        /**
         * 授权页弹窗模式（默认）
         */
        DIALOG_BOTTOM,
    }

    // 密钥
    private var secretInfo = ""

    /**
     * Used only to parse the environment-check failure JSON into a map.
     */
    private val gson = Gson()

    /**
     * Resolved once, when the singleton is constructed, through the Hilt entry point on the
     * application returned by Utils.getApp().
     */
    internal val authRepo: AuthRepository =
        EntryPointAccessors.fromApplication(
            Utils.getApp(),
            RepoModuleEntrypoint::class.java
        ).provideAuthRepo()

    /**
     * Hosts the watchdog job, so its delay and the page calls that follow resume on the main
     * thread.
     */
    private val mCoroutineScope = CoroutineScope(Dispatchers.Main)


    /**
     * 初始化 调用SDK的核心接口 这里仅初始化 所以流程时机可能要结合具体应用场景需要创建 PhoneNumberAuthHelper 实例
     *
     * @param context 上下文
     */
    fun init(context: Context, appNavigator: IAppExternalNavigator) {
        mAppNavigator = appNavigator
        // The key comes from build config and is handed to setAuthSDKInfo below, before
        // checkEnvAvailable runs.
        secretInfo = AppBuildConfig.aliAuthKey
        isDebug = false
        // The listener given here receives the checkEnvAvailable result requested at the end of
        // init. startAuth later replaces it with setAuthListener.
        phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, object : TokenResultListener {
            override fun onTokenSuccess(tokenResult: String) {
                if (isDebug) {
                    Log.i(TAG, "环境检查成功: $tokenResult")
                }
                try {
                    val tokenRet = TokenRet.fromJson(tokenResult)
                    // Only code 600024 marks the environment usable and starts a 5000 ms
                    // pre-fetch; any other success code leaves isEnvAvailable unchanged.
                    if ("600024" == tokenRet.code) {
                        // 检查环境成功
                        isEnvAvailable = true
                        // 预取号
                        accelerateLoginPage(5000)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTokenFailed(errorResult: String) {
                isEnvAvailable = false
                try {
                    // Parsed as a generic map. Example: a failure JSON carrying code but no msg
                    // updates envDisableCode and keeps the previous envDisableMsg. A parse or cast
                    // failure is caught and leaves both values as they were.
                    gson.fromJson<Map<String, Any>>(
                        errorResult,
                        object : TypeToken<Map<String, Any>>() {}.type
                    ).let {
                        envDisableCode = it.getOrDefault("code", envDisableCode) as String
                        envDisableMsg = it.getOrDefault("msg", envDisableMsg) as String
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (isDebug) {
                    Log.e(TAG, "环境检查失败: $errorResult")
                }
            }
        })
        // 当需要日志查看时，可以调用此方法。
        // 上线时建议关闭该开关
        phoneNumberAuthHelper?.reporter?.setLoggerEnable(isDebug)

        // 设置SDK信息
        phoneNumberAuthHelper?.setAuthSDKInfo(secretInfo)
        // 检查SDK 环境是否支持，2: 一键登录
        phoneNumberAuthHelper?.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN)

        // Set before the environment check answers, so passing checkInitialized proves only that
        // init ran, not that login is available.
        isInitialized = true // 标记为已初始化
    }

    /**
     * 加速登录页, 获取手机号
     *
     * @param timeout 获取超时时间(毫秒)
     */
    fun accelerateLoginPage(timeout: Int) {
        // The pre-fetch result is only logged. init's success callback also calls this
        // automatically with 5000 ms.
        checkInitialized()
        phoneNumberAuthHelper?.accelerateLoginPage(timeout, object : PreLoginResultListener {
            override fun onTokenSuccess(vendor: String) {
                if (isDebug) {
                    Log.i(TAG, "预取号成功: $vendor")
                }
            }

            override fun onTokenFailed(vendor: String, errorMsg: String) {
                if (isDebug) {
                    Log.e(TAG, "预取号失败: $vendor, $errorMsg")
                }
            }
        })
    }

    /**
     * 设置授权页的UI
     */
    private fun setUIConfig(
        configType: UIConfigType,
        activity: Activity
    ) {
        // The !! assertions rely on init having assigned phoneNumberAuthHelper; a new config
        // object is created for the given Activity on every call.
        checkInitialized()
        uiConfig = when (configType) {
            UIConfigType.FULL_PORT -> FullPortConfig(
                activity,
                phoneNumberAuthHelper!!,
                mAppNavigator
            )

            UIConfigType.DIALOG_BOTTOM -> DialogBottomConfig(
                activity,
                phoneNumberAuthHelper!!,
                mAppNavigator
            )
        }
    }

    /**
     * Returns a fresh, empty builder on each call and does not check initialization.
     */
    fun createConfigBuilder(): AuthUIConfig.Builder {
        return AuthUIConfig.Builder()
    }

    private fun cancelClickBtnJob() {
        // With no job stored, this only clears the field and logs, so callers invoke it
        // unconditionally.
        clickBtnJob?.cancel()
        clickBtnJob = null
        if (isDebug) {
            Log.i(TAG, "点击判断超时任务：cancel")
        }
    }

    /**
     * 登录流程
     *
     * @param activity      上下文
     * @param timeout       获取超时时间(毫秒)
     * @param uiConfigType  授权页样式
     */
    fun startAuth(
        activity: Activity,
        timeout: Int = 5000,
        uiConfigType: UIConfigType = UIConfigType.DIALOG_BOTTOM,
        listener: AliOneKeyLoginListener
    ) {
        // Order matters: old watchdog cancelled, stale page closed, availability checked, then
        // config, listener and token request.
        checkInitialized()
        cancelClickBtnJob()
        try {
            // Closes any authorization page left from an earlier attempt; exceptions here are
            // swallowed so the new attempt still proceeds.
            quitLoginPage() // 退出页面，防止意外不消失
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 环检状态不可用，则不能拉起授权页，直接回调错误结果
        if (!isEnvAvailable) {
            // On refusal no UI config or token listener is installed, and no page is opened.
            listener.onError(AliOneKeyLoginErrorType.Unavailable(envDisableCode, envDisableMsg))
            return
        }

        setUIConfig(uiConfigType, activity)
        // Stored for the instance, but the callbacks below use the captured listener parameter
        // directly.
        loginListener = listener
        uiConfig?.configAuthPage {
            // Started by configAuthPage's callback. If no token callback cancels it within 10 s,
            // it hides loading, closes the page, detaches the listener and reports LoginFailed.
            // Any job already stored is cancelled before the new one is assigned.
            cancelClickBtnJob()
            clickBtnJob = mCoroutineScope.launch(Dispatchers.Main) {
                // 点击判断超时任务
                if (isDebug) {
                    Log.i(TAG, "点击判断超时任务：start")
                }
                delay(10 * 1000L) // 10s超时
                // 停止loading
                phoneNumberAuthHelper?.hideLoginLoading()
                // 关闭页面
                quitLoginPage()
                // 关闭监听
                phoneNumberAuthHelper?.setAuthListener(null)
                // 回调错误结果
                listener.onError(AliOneKeyLoginErrorType.LoginFailed)
                if (isDebug) {
                    Log.i(TAG, "点击判断超时: 关闭页面")
                }
            }
        }

        // 唤起授权页的回调，所有交互结果都会通过tokenResultListener返回
        val tokenResultListener = object : TokenResultListener {
            override fun onTokenSuccess(tokenResult: String) {
                // 获取到token，开始登录
                cancelClickBtnJob()
                if (isDebug) {
                    Log.i(TAG, "获取token成功: $tokenResult")
                }
                try {
                    val tokenRet = TokenRet.fromJson(tokenResult)
                    // Only 600001 and 600000 are handled; other success codes fall through without
                    // reporting anything or closing the page.
                    when (tokenRet.code) {
                        "600001" -> {
                            // 加载授权页成功
                            if (isDebug) {
                                Log.i(TAG, "唤起授权页成功: $tokenResult")
                            }
                        }

                        "600000" -> {
                            if (isDebug) {
                                Log.i(TAG, "获取token成功: $tokenResult")
                            }
                            // The exchange runs asynchronously. The auth listener is detached
                            // immediately after, while the page stays open until
                            // getResultWithToken closes it.
                            getResultWithToken(tokenRet.token, listener)
                            phoneNumberAuthHelper?.setAuthListener(null)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A parse failure reports TokenError and closes the page, but leaves the auth
                    // listener attached.
                    listener.onError(AliOneKeyLoginErrorType.TokenError)
                    quitLoginPage()
                }
            }

            override fun onTokenFailed(errorResult: String) {
                // 获取token失败，关闭授权页
                cancelClickBtnJob()
                if (isDebug) {
                    Log.e(TAG, "获取token失败: $errorResult")
                }
                try {
                    val tokenRet = TokenRet.fromJson(errorResult)
                    // 700000 maps to LoginCancel. Any other code maps to TokenError and is tracked
                    // with its code and msg in failure_reason.
                    when (tokenRet.code) {
                        "700000" -> {
                            if (isDebug) {
                                Log.i(TAG, "用户取消登录")
                            }
                            listener.onError(AliOneKeyLoginErrorType.LoginCancel)
                        }
                        else -> {
                            listener.onError(AliOneKeyLoginErrorType.TokenError)
                            //统计事件：第三方错误 - 打点
                            TrackManager.getInstance().track(
                                CountType.Page,
                                "login",
                                "login_result",
                                mapOf(
                                    "is_success" to false,
                                    "failure_reason" to "第三方错误：code=${tokenRet.code},msg=${tokenRet.msg}",
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    listener.onError(AliOneKeyLoginErrorType.TokenError)
                }
                // 关闭loading
                phoneNumberAuthHelper?.hideLoginLoading()
                // 关闭授权页
                quitLoginPage()
                // 释放AuthListener
                phoneNumberAuthHelper?.setAuthListener(null)
            }
        }

        // Installed before getLoginToken so that the page-loaded and token callbacks for this
        // request reach it.
        phoneNumberAuthHelper?.setAuthListener(tokenResultListener)
        // 开始请求token
        phoneNumberAuthHelper?.getLoginToken(activity, timeout)
        showLoadingDialog(activity, "正在唤起授权页")
    }

    /**
     * token 换取 userInfo
     */
    private fun getResultWithToken(token: String, listener: AliOneKeyLoginListener) {
        // A new main-thread scope per call, but the whole result handling sits inside
        // withContext(Dispatchers.IO). Listener callbacks and quitLoginPage are therefore invoked
        // from the IO dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                when (val response = authRepo.oneKeyLogin(token)) {
                    is ApiResult.Success -> {
                        TrackManager.getInstance().track(
                            CountType.Page,
                            "login",
                            "login_result",
                            mapOf(
                                "site" to AppBuildConfig.siteId,
                                "is_success" to true,
                                "eventCode" to "DAYLY_LOGIN",
                                "goal" to JumpLoginDst.Main.dst,
                            )
                        )
                        listener.onSuccess()
                        quitLoginPage()
                    }

                    is ApiResult.SuccessWithEmpty -> {
                        TrackManager.getInstance().track(
                            CountType.Page,
                            "login",
                            "login_result",
                            mapOf(
                                "site" to AppBuildConfig.siteId,
                                "is_success" to true,
                                "eventCode" to "DAYLY_LOGIN",
                                "goal" to JumpLoginDst.Main.dst,
                            )
                        )
                        listener.onSuccess()
                        quitLoginPage()
                    }

                    is ApiResult.BusinessError -> {
                        // BusinessError, Error and TokenError all wrap the response message in a
                        // Throwable only to read it back into failure_reason. Each reports
                        // LoginFailed and closes the page.
                        Throwable(response.message).let {
                            listener.onError(AliOneKeyLoginErrorType.LoginFailed)
                            quitLoginPage()
                            //统计事件：第三方code获取用户信息错误 - 打点
                            TrackManager.getInstance().track(
                                CountType.Page,
                                "login",
                                "login_result",
                                mapOf(
                                    "is_success" to false,
                                    "failure_reason" to "第三方code获取用户信息错误：msg=${it.message}",
                                )
                            )
                        }
                    }

                    is ApiResult.Error -> {
                        Throwable(response.message).let {
                            listener.onError(AliOneKeyLoginErrorType.LoginFailed)
                            quitLoginPage()
                            //统计事件：第三方code获取用户信息错误 - 打点
                            TrackManager.getInstance().track(
                                CountType.Page,
                                "login",
                                "login_result",
                                mapOf(
                                    "is_success" to false,
                                    "failure_reason" to "第三方code获取用户信息错误：msg=${it.message}",
                                )
                            )
                        }
                    }

                    is ApiResult.Exception -> {
                        // Uses the carried exception's own message for failure_reason; the
                        // listener still receives LoginFailed.
                        response.e.let {
                            listener.onError(AliOneKeyLoginErrorType.LoginFailed)
                            quitLoginPage()
                            //统计事件：第三方code获取用户信息错误 - 打点
                            TrackManager.getInstance().track(
                                CountType.Page,
                                "login",
                                "login_result",
                                mapOf(
                                    "is_success" to false,
                                    "failure_reason" to "第三方code获取用户信息错误：msg=${it.message}",
                                )
                            )
                        }
                    }

                    is ApiResult.TokenError -> {
                        Throwable(response.message).let {
                            listener.onError(AliOneKeyLoginErrorType.LoginFailed)
                            quitLoginPage()
                            //统计事件：第三方code获取用户信息错误 - 打点
                            TrackManager.getInstance().track(
                                CountType.Page,
                                "login",
                                "login_result",
                                mapOf(
                                    "is_success" to false,
                                    "failure_reason" to "第三方code获取用户信息错误：msg=${it.message}",
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 退出loginAuthActivity页面
     */
    fun quitLoginPage() {
        // Before init the helper is null, so this does nothing instead of throwing.
        phoneNumberAuthHelper?.quitLoginPage()
    }

    private fun checkInitialized() {
        if (!isInitialized) {
            // Guards accelerateLoginPage, setUIConfig and startAuth; the message tells the caller
            // to call init first.
            throw IllegalStateException("OneClickLogin未初始化，请先调用init方法")
        }
    }

    private fun showLoadingDialog(activity: Activity, message: String) {
        // 显示加载对话框，可自定义UI展示
    }
}
