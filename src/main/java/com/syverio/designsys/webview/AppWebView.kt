/*
 * Builds one Android WebView inside a Compose Box, configures it from the parameters, and sends
 * its client callbacks into AppWebViewModel. The model publishes uiState, and this function reads
 * that state to drive back handling, the progress overlay, the error overlay and the reload check
 * in the update block. Settings are applied only in the factory, which AndroidView runs when it
 * creates the view, so later changes to those parameters don't reach an existing view. The model
 * is initialized with the view before the first load and released when the composable leaves
 * composition.
 */
package com.syverio.designsys.webview

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun AppWebView(
    initialUrl: String,
    modifier: Modifier = Modifier,
    // 1. 初始网络配置
    headers: Map<String, String> = emptyMap(),
    userAgent: String? = null,
    // 2. 基础通用功能开关
    allowJavaScript: Boolean = true,
    allowDomStorage: Boolean = true,
    allowZoom: Boolean = true,
    // 3. 显示与媒体开关
    allowFileAccess: Boolean = true,
    allowMediaPlayback: Boolean = true,
    showBackground: Boolean = true,
    allowMixedContent: Boolean = false,
    // 4. 安全控制
    allowCookies: Boolean = true,
    // 5. JS 桥接配置
    bridge: IAppWebViewJsBridge? = null,
    // 6. 进度指示器配置
    progressType: ProgressIndicatorType = ProgressIndicatorType.CIRCULAR,
    // 7. 错误处理与返回回调
    onBack: (() -> Unit)? = null,
    showErrorOverlay: Boolean = true,
    errorContent: (@Composable (error: AppWebViewState.Error, onRetry: () -> Unit) -> Unit)? = null,
    // 8. 共享 or 独立 ViewModel
    model: AppWebViewModel = viewModel(),
) {
    // Collecting the state flow recomposes on each emission, and every overlay and the update
    // block read this one snapshot.
    val uiState by model.uiState.collectAsState()

    // 系统返回键拦截
    BackHandler(enabled = uiState.canGoBack || onBack != null) {
        // A back press steps back through WebView history first and calls onBack only when there
        // is no history; with neither available the handler is disabled, so the system's default
        // back behaviour runs.
        if (uiState.canGoBack) model.goBack() else onBack?.invoke()
    }

    Box(modifier = modifier.fillMaxSize()) {
        // === WebView 核心 ===
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    // Matching the parent lets the view fill the full-size Box.
                    layoutParams = android.view.ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT
                    )

                    // 精确配置 WebView
                    AppWebViewDefaults.applyBasicSettings(
                        webView = this,
                        userAgent = userAgent,
                        javaScriptEnabled = allowJavaScript,
                        domStorageEnabled = allowDomStorage
                    )

                    AppWebViewDefaults.applyDisplaySettings(
                        webView = this,
                        supportZoom = allowZoom
                    )
                    // The setting is the inverse of the flag: allowMediaPlayback true gives false
                    // here, so media may start without a user tap.
                    settings.mediaPlaybackRequiresUserGesture = !allowMediaPlayback
                    // A transparent view lets whatever is behind the Box show through.
                    if (!showBackground) setBackgroundColor(android.graphics.Color.TRANSPARENT)

                    // The boolean maps to one of only two modes, always-allow or never-allow.
                    AppWebViewDefaults.applySecuritySettings(
                        webView = this,
                        allowFileAccess = allowFileAccess,
                        mixedContentMode = if (allowMixedContent) android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW else android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
                    )

                    // Cookie 管理器使用默认配置
                    AppWebViewDefaults.setupCookieManager(
                        webView = this,
                        acceptCookie = allowCookies
                    )

                    // JS 桥接
                    if (bridge != null) {
                        // The bridge is attached before the initial load below, so the first page
                        // already has it.
                        AppWebViewDefaults.setupJsBridge(this, bridge)
                    }

                    // Load errors become the model's error state through showError with the
                    // error's code and message, and the other callbacks forward straight to the
                    // model.
                    webViewClient = object : AppWebViewEngineClient(model) {
                        override fun onLoadError(error: AppWebViewState.Error) {
                            model.showError(error.error, error.errorMessage)
                        }
                        override fun onProgressChanged(progress: Int) = model.onProgressChanged(progress)
                        // Only the URL is forwarded, with null as the second argument.
                        override fun onPageStartedWithUrl(url: String) = model.onPageStarted(url, null)
                        override fun onPageFinished(url: String) = model.onPageFinished(url)
                        override fun onReceivedTitle(title: String) = model.onReceivedTitle(title)
                    }

                    webChromeClient = object : AppWebViewChromeClient(model) {
                        // Progress and title go to the same model methods as the engine client's
                        // overrides.
                        override fun onProgressChanged(progress: Int) = model.onProgressChanged(progress)
                        override fun onReceivedTitle(title: String) = model.onReceivedTitle(title)
                    }

                    // 注入 ViewModel
                    model.initialize(this)

                    // 首次加载
                    if (initialUrl.isNotEmpty()) {
                        // An empty initialUrl skips the first load, and the same headers are
                        // reused by the update block.
                        model.loadUrl(initialUrl, headers = headers)
                    }
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                // 只有当 ViewModel 的状态 url 与实际加载的 url 不同时才加载，避免重复
                if (view.url != uiState.url && uiState.url.isNotEmpty()) {
                    // Update runs on recomposition; if the model's url is non-empty and differs
                    // from the view's url, it is loaded, otherwise nothing happens, which avoids
                    // reloading the current page.
                    model.loadUrl(uiState.url, headers = headers)
                }
            }
        )

        // === 预埋状态覆盖层: 进度条 ===
        when (progressType) {
            ProgressIndicatorType.CIRCULAR -> {
                if (uiState.isLoading) {
                    // Progress runs from 0 to 100 and is scaled for the indicator, for example 45
                    // becomes 0.45.
                    CircularProgressIndicator(
                        progress = { uiState.progress / 100f },
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }
            ProgressIndicatorType.BAR -> {
                // The bar variants get the raw progress and the loading flag, and handle showing
                // and hiding themselves.
                AppWebViewProgressBar(progress = uiState.progress, visible = uiState.isLoading)
            }
            ProgressIndicatorType.LIGHT_BAR -> {
                AppWebViewLightProgressBar(progress = uiState.progress, visible = uiState.isLoading)
            }
            ProgressIndicatorType.NONE -> {}
        }

        // === 预埋状态覆盖层: 错误页面 ===
        val currentState = uiState.currentState
        // The overlay shows only when the state is an error and the overlay is enabled, and it
        // fades in and out.
        AnimatedVisibility(
            visible = currentState is AppWebViewState.Error && showErrorOverlay,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // During fade-out the content is still composed after the state has left Error, so the
            // failed cast returns early and the content is empty while it fades.
            val error = currentState as? AppWebViewState.Error ?: return@AnimatedVisibility
            if (errorContent != null) {
                // A custom error view gets a retry callback that reloads the page.
                errorContent(error) {
                    model.reload()
                }
            } else {
                AppDefaultWebViewErrorView(
                    message = error.errorMessage,
                    onRetry = {
                        model.reload()
                    }
                )
            }
        }
    }

    // 生命周期挂点
    DisposableEffect(Unit) {
        onDispose {
            // Keyed on Unit, this runs once, when the composable leaves composition.
            model.release()
        }
    }
}
