/*
 * Shows the welfare web page in a Compose screen, loading a URL made from the configured welfare
 * base URL, the view model's token and the site id. A WebViewClient keeps welfare-host links
 * inside the WebView, hands other links to external apps, and turns main-frame, HTTP and SSL load
 * errors into a webLoadError flag that swaps the WebView for a retry view. A JavaScript interface
 * registered as "Android" passes page events to a callback that, on the main thread, navigates or
 * calls the view model. A token is requested on every composition and on every ON_RESUME, and each
 * new token leads the WebView's update block to load a fresh URL.
 */
package com.syverio.benefit.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.net.http.SslError
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.syverio.benefit.util.JsBridge
import com.syverio.businessui.state.LoadError
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.AppToaster
import com.syverio.common.util.logD
import com.syverio.common.util.logE
import com.syverio.common.util.logI
import com.syverio.design.utils.SystemUIController
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "BenefitScreen"

/**
 * 福利
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun BenefitScreen(
    appExternalNavigator: IAppExternalNavigator,
    vm: BenefitVm = hiltViewModel(),
) {

    // Collected as Compose state, so each new UiState recomposes the screen; that recomposition
    // drives the login redirect, the error swap and the token-based URL load below.
    val uiState by vm.uiStateFlow.collectAsState()
    // Scope tied to this composable's time in composition; view-model intents and JS-bridge events
    // launch in it and are cancelled when the screen leaves composition.
    val coScope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on the flag, so the effect reruns only when navigateToLogin changes, not on every
    // recomposition.
    LaunchedEffect(uiState.navigateToLogin) {
        if (uiState.navigateToLogin) {
            appExternalNavigator.navigateToLogin(
                config = JumpLoginConfig(backToSaveState = true),
                toastMsg = "登录已失效，请重新登陆"
            )
            // Resets the flag after navigating; without it the key would stay true and a later
            // login request could not rerun the effect.
            handleIntent(vm, coScope, BenefitContract.UiIntent.OnChangeToLogin(false))
        }
    }


    // Keyed on lifecycleOwner, so a new owner removes the old observer and registers a new one;
    // the first-level-page flag is true only while this effect is active.
    DisposableEffect(lifecycleOwner) {
        vm.updateInFirstLevelPage(true)
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Each resume, such as coming back from login or profile edit, asks for the token
                // again so the update block can load a URL with the current token.
                vm.sendUiIntent(coScope) { BenefitContract.UiIntent.GetToken }
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            vm.updateInFirstLevelPage(false)
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The token is added straight after this base with "&siteId=" after it, so for a base ending
    // in "?t=" and token "abc" the loaded URL is that base, then "abc&siteId=", then the site id.
    val WELFARE_URL = AppBuildConfig.welfareUrl
    // Host used to decide which links stay in the WebView; if parsing yields no host, every
    // clicked link goes to an external app.
    val welfareHost = Uri.parse(WELFARE_URL).host


    // Set by the update block so the retry button can call reload on the WebView; stays null when
    // no update has run in this composition.
    var webViewRef: WebView? = null

    // Read through .value inside the JS callback, so each event sees the user info current when it
    // arrives rather than when the WebView was built.
    val userInfo = vm.userInfo.collectAsState()

    // The token is shown only as "***" when present and as null when absent.
    logI(TAG, "加载福利页面的token: ${uiState.token?.let { "***" }}")
    SystemUIController.SetStatusBarColor(color = Color.White, darkIcons = true)
    Box(modifier = Modifier.fillMaxSize()) {
        // WebView（核心控件）
        if (!uiState.webLoadError) {
            // The factory runs once per time this branch enters composition; when webLoadError
            // turns false again it builds a new WebView with no tag, so the update block loads the
            // token URL again.
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        // The page scripts and the "Android" JavaScript interface need JavaScript;
                        // DOM storage gives the page localStorage and sessionStorage.
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        isVerticalScrollBarEnabled = false
                        webViewClient = object : WebViewClient() {
                            // Returns true on every path, so the WebView never follows a link by
                            // itself: welfare-host http or https links are reloaded here, and
                            // anything else, including other schemes, goes to an ACTION_VIEW
                            // intent.
                            override fun shouldOverrideUrlLoading(
                                view: WebView,
                                request: WebResourceRequest
                            ): Boolean {
                                val uri = request.url
                                val url = uri.toString()
                                // Lowercasing makes "HTTPS" match, and the host comparison ignores
                                // case too, so "Example.com" equals "example.com".
                                val scheme = uri.scheme?.lowercase()
                                if ((scheme == "https" || scheme == "http") &&
                                    welfareHost != null &&
                                    uri.host.equals(welfareHost, ignoreCase = true)
                                ) {
                                    view.loadUrl(url)
                                    return true // 告诉系统我们接管了
                                }
                                // 非福利页面的链接交给外部应用打开
                                try {
                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the
                                    // view's context is not an Activity, and CATEGORY_BROWSABLE
                                    // limits matches to activities that accept links.
                                    view.context.startActivity(
                                        Intent(Intent.ACTION_VIEW, uri)
                                            .addCategory(Intent.CATEGORY_BROWSABLE)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    )
                                } catch (e: ActivityNotFoundException) {
                                    // When no app can handle the link it is only logged; the click
                                    // has no visible effect because true is still returned.
                                    logE(TAG, "无法打开链接: $url")
                                }
                                return true
                            }

                            override fun onReceivedError(
                                view: WebView?,
                                request: WebResourceRequest?,
                                error: WebResourceError?
                            ) {
                                super.onReceivedError(view, request, error)
                                // Null when the request is null, which the check below treats as
                                // not the main frame.
                                val isPrimary = request?.isForMainFrame
                                val desc = error?.description
                                val code = error?.errorCode

                                // 可记录错误码、描述，或区分是主页面还是子资源
                                val errorMsg = "加载失败: $desc (code: $code)"
                                logE(TAG,"网页加载失败 (onReceivedError API 23+): $errorMsg, isPrimary=$isPrimary, URL=${request?.url}")

                                // 仅当是主页面失败时才更新 UI 状态（背景图 load 失败通常是 isPrimary=false）
                                if (isPrimary == true) {
                                    handleIntent(
                                        vm,
                                        coScope,
                                        BenefitContract.UiIntent.WebLoadError(true)
                                    )
                                }
                            }

                            // Called for responses with an error status such as 404 or 500,
                            // including subresources, so only a main-frame failure shows the error
                            // view.
                            override fun onReceivedHttpError(
                                view: WebView?,
                                request: WebResourceRequest?,
                                errorResponse: WebResourceResponse?
                            ) {
                                super.onReceivedHttpError(view, request, errorResponse)
                                val statusCode = errorResponse?.statusCode
                                val reason = errorResponse?.reasonPhrase

                                logE(TAG,"HTTP 错误: $statusCode $reason, URL=${request?.url}")

                                // 判断是否是主页面 HTTP 错误（如 500, 404）
                                if (request?.isForMainFrame == true) {
                                    handleIntent(
                                        vm,
                                        coScope,
                                        BenefitContract.UiIntent.WebLoadError(true)
                                    )
                                }
                            }

                            // Unlike the two handlers above, any SSL error shows the error view
                            // whatever frame it came from; the super call keeps the default
                            // handling, which cancels the load.
                            override fun onReceivedSslError(
                                view: WebView?,
                                handler: SslErrorHandler?,
                                error: SslError?
                            ) {
                                super.onReceivedSslError(view, handler, error)
                                logE(TAG,"SSL 错误: ${error?.primaryError}")
                                handleIntent(
                                    vm,
                                    coScope,
                                    BenefitContract.UiIntent.WebLoadError(true)
                                )
                            }

                            override fun onPageFinished(view: WebView?, url: String?) {
                                super.onPageFinished(view, url)
                            }
                        }

                        // 添加JS接口
                        addJavascriptInterface(
                            JsBridge(
                                context,
                                webView = this@apply,
                                jsCallback = { event, value ->
                                    val view = this
                                    view.logD(TAG,"收到 JS 事件: $event, $value")

                                    coScope.launch(Dispatchers.Main) {
                                        // JsEvent.from maps the event string; a string it does not
                                        // know gives null, handled as a no-op at the end. Work
                                        // runs on Dispatchers.Main because navigation and toasts
                                        // need the main thread.
                                        when (JsEvent.from(event)) {
                                            JsEvent.CompleteProfile -> {
                                                // A status of "common" leads to profile edit with
                                                // the current image and nickname, with empty strings
                                                // when they are null; any other status, or no user
                                                // info, leads to login plus a toast.
                                                if (userInfo.value?.status == "common") {
                                                    appExternalNavigator.navigateToProfileEdit(
                                                        imgUrl = userInfo.value?.userImage
                                                            ?: "",
                                                        nickName = userInfo.value?.nickName
                                                            ?: "",
                                                    )
                                                } else {
                                                    appExternalNavigator.navigateToLogin(
                                                        config = JumpLoginConfig(backToSaveState = true),
                                                    )
                                                    AppToaster.showShort("请登录")
                                                }
                                            }

                                            // Nothing happens when the status is already "common".
                                            JsEvent.FirstLogin -> {
                                                if (userInfo.value?.status != "common") {
                                                    appExternalNavigator.navigateToLogin(
                                                        config = JumpLoginConfig(backToSaveState = true),
                                                    )
                                                    AppToaster.showShort("请登录")
                                                }
                                            }

                                            JsEvent.DailyLogin -> {
                                                // The "claimReward" value sends the user to login
                                                // whatever the status, with the reward toast
                                                // message; other values go to login only when the
                                                // status is not "common".
                                                if (value == "claimReward") {
                                                    appExternalNavigator.navigateToLogin(
                                                        config = JumpLoginConfig(backToSaveState = true),
                                                        toastMsg = "请登陆后领取奖励"
                                                    )
                                                } else {
                                                    if (userInfo.value?.status != "common") {
                                                        appExternalNavigator.navigateToLogin(
                                                            config = JumpLoginConfig(backToSaveState = true),
                                                        )
                                                        AppToaster.showShort("请登录")
                                                    }
                                                }
                                            }

                                            JsEvent.TokenExpired -> {
                                                // Only the view model's token is cleared here; the
                                                // WebView keeps its current page.
                                                vm.clearToken()
                                            }

                                            JsEvent.ViewBook -> {
                                                appExternalNavigator.navigateToRanking()
                                            }

                                            JsEvent.ViewVideoPost -> {
                                                appExternalNavigator.navigateToHot()
                                            }

                                            // ViewPost and CompleteLike both lead to the main
                                            // screen.
                                            JsEvent.ViewPost -> {
                                                appExternalNavigator.navigateToMain()
                                            }

                                            JsEvent.CompleteLike -> {
                                                appExternalNavigator.navigateToMain()
                                            }

                                            JsEvent.ExchangePrizes -> {
                                                // The event value is passed on unchanged, so it may
                                                // be null.
                                                vm.fetchUserInfo(value)
                                            }

                                            JsEvent.AdsRewardComplete -> {
                                                // Opens the short reader with fixed arguments; none
                                                // of them come from the event value.
                                                appExternalNavigator.navigateToShortReader(
                                                    bookId = "-999",
                                                    isPasswordCode = false,
                                                    promoterUserId = "",
                                                    passwordCode = ""
                                                )
                                            }

                                            // Unrecognised events are dropped.
                                            null -> {
                                            }
                                        }
                                    }
                                }),
                            "Android"
                        )
                    }
                },

                update = { webView ->
                    webViewRef = webView
                    uiState.token?.let {
                        // Rebuilt on each update, which runs on every recomposition; nothing loads
                        // while the token is null.
                        val url = WELFARE_URL + it + "&siteId=${AppBuildConfig.siteId}"
                        // The tag holds the last URL loaded, so recompositions with the same token
                        // do not reload the page, while a new token or site id loads the new URL
                        // once.
                        if (webView.tag != url) {
                            webView.tag = url
                            webView.loadUrl(url)
                            "".logD(TAG, "加载福利页面Url: " + WELFARE_URL + "***" + "&siteId=${AppBuildConfig.siteId}")
                        }
                    }
                },
                modifier = Modifier
                    .padding(WindowInsets.statusBars.asPaddingValues()) // 避开状态栏
                    .padding(bottom = 50.dp)
                    .fillMaxSize()
            )

        }

        // 加载失败时显示错误页, 点击重试
        if (uiState.webLoadError) {
            // Fills the area the WebView had and centres the error view; its retry clears the flag
            // and reloads.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                LoadError(onClickRetry = { reloadWebView(webViewRef, vm, coScope) })
            }
        }


    }

    // 每次组合时请求 token
    handleIntent(vm, coScope, BenefitContract.UiIntent.GetToken)
}

/**
 * Wraps the intent in the lambda form that sendUiIntent takes, launched in the given scope.
 */
private fun handleIntent(
    vm: BenefitVm,
    coScope: CoroutineScope,
    uiIntent: BenefitContract.UiIntent
) {
    vm.sendUiIntent(coScope) { uiIntent }
}

private fun reloadWebView(
    webViewRef: WebView?,
    vm: BenefitVm,
    coScope: CoroutineScope
) {
    // Clears the flag first so the error view gives way to the WebView branch again.
    handleIntent(vm, coScope, BenefitContract.UiIntent.WebLoadError(false))
    // Reloads the last page of the stored WebView; when the reference is null, only the flag is
    // cleared.
    webViewRef?.reload()
}
