/*
 * Holds one WebView handed over by the UI and mirrors its page lifecycle into a single StateFlow
 * of AppWebViewUIState. The UI must call initialize first, since the navigation calls go through a
 * nullable reference and do nothing without it. WebViewClient and WebChromeClient events are meant
 * to be forwarded to the onPage, onReceived and onProgressChanged methods, each of which rewrites
 * the state atomically with update. Back and forward depend on flags refreshed only when a page
 * finishes, and release or onCleared drops the reference.
 */
package com.syverio.designsys.webview

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jakarta.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * WebView 状态管理 ViewModel. 需要在Ui中初始化WebView
 */
class AppWebViewModel @Inject constructor(
) : ViewModel() {

    private var webView: WebView? = null

    private val _uiState = MutableStateFlow(AppWebViewUIState())
    val uiState: StateFlow<AppWebViewUIState> = _uiState.asStateFlow()

    /**
     * 初始化 WebView 提供给UI层使用
     */
    fun initialize(webView: WebView) {
        this.webView = webView
    }

    /**
     * 加载指定的URL
     */
    fun loadUrl(url: String, headers: Map<String, String> = emptyMap()) {
        // Empty URLs are dropped before normalization, so the state keeps its previous url.
        if (url.isEmpty()) return
        val normalizedUrl = AppWebViewUtils.normalizeUrl(url)
        // The normalized url is stored before loading, so shareUrl and openInExternalBrowser use
        // it even when no WebView is attached.
        _uiState.update { it.copy(url = normalizedUrl) }
        webView?.loadUrl(normalizedUrl, headers)
    }

    fun reload() {
        webView?.reload()
    }

    fun stopLoading() {
        webView?.stopLoading()
        // isLoading is reset directly here rather than waiting for a later callback.
        _uiState.update { it.copy(isLoading = false) }
    }

    fun goBack() {
        // canGoBack is only refreshed in onPageFinished, so this guard blocks navigation until a
        // page has finished.
        if (_uiState.value.canGoBack) {
            webView?.goBack()
        }
    }

    fun goForward() {
        if (_uiState.value.canGoForward) {
            webView?.goForward()
        }
    }

    fun executeJavaScript(script: String, callback: ((String) -> Unit)? = null) {
        AppWebViewUtils.executeJavaScript(webView, script, callback)
    }

    // WebViewClient 回调处理
    fun onPageStarted(url: String, favicon: Bitmap?) {
        // A null favicon keeps the previous icon, and setting Loading replaces any earlier Error.
        _uiState.update {
            it.copy(
                url = url,
                isLoading = true,
                currentState = AppWebViewState.Loading,
                favicon = favicon ?: it.favicon
            )
        }
    }

    fun onPageFinished(url: String) {
        // Without an attached WebView the whole finish event is ignored, including the isLoading
        // reset.
        webView?.let { wv ->
            _uiState.update {
                it.copy(
                    url = url,
                    canGoBack = wv.canGoBack(),
                    canGoForward = wv.canGoForward(),
                    isLoading = false,
                    currentState = if (it.currentState is AppWebViewState.Error) {
                        // An Error set during this load survives the finish, so a failed page is
                        // not reported as Loaded.
                        it.currentState
                    } else {
                        AppWebViewState.Loaded
                    }
                )
            }
        }
    }

    fun onReceivedError(request: WebResourceRequest?, error: WebResourceError?) {
        // Only main-frame failures become Error; failing subresources leave the state untouched,
        // and isLoading is not changed here.
        if (request?.isForMainFrame == true) {
            _uiState.update {
                it.copy(
                    currentState = AppWebViewState.Error(error, "加载失败: ${error?.description}")
                )
            }
        }
    }

    // WebChromeClient 回调处理
    fun onReceivedTitle(title: String) {
        _uiState.update { it.copy(pageTitle = title) }
    }

    fun onProgressChanged(progress: Int) {
        // Progress 42 gives isLoading true and 100 gives false, independently of onPageFinished.
        _uiState.update {
            it.copy(
                isLoading = progress < 100,
                progress = progress
            )
        }
    }

    /**
     * Unlike onReceivedError, this also clears isLoading and accepts any caller-supplied error.
     */
    fun showError(error: WebResourceError?, message: String?) {
        _uiState.update {
            it.copy(isLoading = false, currentState = AppWebViewState.Error(error, message))
        }
    }

    /**
     * 页面离开时释放：停止加载并断开对 WebView 的引用
     */
    fun release() {
        webView?.stopLoading()
        // Later calls become no-ops until initialize is called again.
        webView = null
    }

    // 实用方法
    fun shareUrl(context: Context, title: String = "分享") {
        AppWebViewUtils.shareUrl(context, _uiState.value.url, title)
    }

    fun openInExternalBrowser(context: Context) {
        AppWebViewUtils.openInExternalBrowser(context, _uiState.value.url)
    }

    fun clearWebViewData() {
        // The launched work is tied to viewModelScope and is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            AppWebViewUtils.clearWebViewData(webView)
        }
    }

    /**
     * Only the reference is dropped here, without the stopLoading that release performs.
     */
    override fun onCleared() {
        super.onCleared()
        // 清理资源
        webView = null
    }
}
