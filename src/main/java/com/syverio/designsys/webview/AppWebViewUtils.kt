/*
 * Groups stateless helpers for web pages: URL normalization, running JavaScript, sharing or
 * opening a link through system intents, and wiping WebView data. The two intent helpers add
 * FLAG_ACTIVITY_NEW_TASK so they can start activities from a non-activity context. Both return
 * without doing anything when the URL is empty.
 */
package com.syverio.designsys.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * WebView 工具方法
 */
object AppWebViewUtils {

    /**
     * 规范化 URL：去掉首尾空白，没有协议头时补上 https://
     */
    fun normalizeUrl(url: String): String {
        val trimmed = url.trim()
        if (trimmed.isEmpty()) return trimmed
        return if (Uri.parse(trimmed).scheme.isNullOrEmpty()) "https://$trimmed" else trimmed
    }

    /**
     * 执行 JS 脚本，结果通过 callback 回传
     */
    fun executeJavaScript(webView: WebView?, script: String, callback: ((String) -> Unit)? = null) {
        // With a null view nothing runs and the callback is never called. Otherwise the result
        // arrives as a JSON-encoded string.
        webView?.evaluateJavascript(script) { result -> callback?.invoke(result) }
    }

    /**
     * 通过系统分享面板分享链接
     */
    fun shareUrl(context: Context, url: String, title: String = "分享") {
        if (url.isEmpty()) return
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }
        val chooser = Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }

    /**
     * 用外部浏览器打开链接
     */
    fun openInExternalBrowser(context: Context, url: String) {
        if (url.isEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If no app can handle the link, the exception is swallowed and the call has no effect.
        try {
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            // 没有可打开链接的浏览器
        }
    }

    /**
     * 清除 WebView 的缓存、历史、表单、本地存储与 Cookie（在主线程执行）
     */
    suspend fun clearWebViewData(webView: WebView?) = withContext(Dispatchers.Main) {
        // WebView methods must be called on the UI thread, hence Dispatchers.Main.
        // clearCache(true) also deletes disk files.
        webView?.apply {
            clearCache(true)
            clearHistory()
            clearFormData()
        }
        // Web storage and cookies are cleared for every WebView in the app, even when webView is
        // null.
        WebStorage.getInstance().deleteAllData()
        CookieManager.getInstance().apply {
            // No completion callback is used. flush writes the cookie store's current state to
            // disk.
            removeAllCookies(null)
            flush()
        }
    }
}
