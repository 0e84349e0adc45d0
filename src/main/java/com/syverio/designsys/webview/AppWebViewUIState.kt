package com.syverio.designsys.webview

import android.graphics.Bitmap

/**
 * 定义 WebView 的 UI 状态
 */
data class AppWebViewUIState(
    val url: String = "", // 网页加载的 URL
    val pageTitle: String = "",
    val canGoBack: Boolean = false, // 是否可以后退
    val canGoForward: Boolean = false, // 是否可以前进
    val isLoading: Boolean = false, // 是否正在加载
    val progress: Int = 0, // 加载进度
    val currentState: AppWebViewState = AppWebViewState.Initializing, // 当前 WebView 状态
    val favicon: Bitmap? = null, // 网站图标
)
