/*
 * Models the page phase: Initializing until a load starts, then Loading, Loaded, or Error carrying
 * an optional WebResourceError and message.
 */
package com.syverio.designsys.webview

import android.webkit.WebResourceError

/**
 * 定义 WebView 的状态
 */
sealed class AppWebViewState {
    data object Initializing : AppWebViewState()   // 初始化状态
    data object Loading : AppWebViewState()        // 加载中
    data object Loaded : AppWebViewState()         // 加载完成
    data class Error(
        val error: WebResourceError? = null,
        val errorMessage: String? = null
    ) : AppWebViewState()                     // 加载错误
}
