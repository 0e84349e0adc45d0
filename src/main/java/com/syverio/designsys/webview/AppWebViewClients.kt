/*
 * Two abstract adapters turn platform WebView callbacks into short callbacks with non-null
 * arguments. Each keeps the AppWebViewModel it was built with for its subclasses. The engine
 * client reports page start and finish with the URL, reads the page title from the view on finish,
 * and reports an error only for main-frame failures. The chrome client reports load progress and
 * received titles. Null URLs and titles become empty strings, and every override calls super
 * first.
 */
package com.syverio.designsys.webview

import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebViewClient 基类：把系统回调转成只带必要参数的回调，由 [AppWebView] 交给 [AppWebViewModel]。
 */
abstract class AppWebViewEngineClient(
    protected val model: AppWebViewModel
) : WebViewClient() {

    abstract fun onLoadError(error: AppWebViewState.Error)
    abstract fun onProgressChanged(progress: Int)
    abstract fun onPageStartedWithUrl(url: String)
    abstract fun onPageFinished(url: String)
    abstract fun onReceivedTitle(title: String)

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onPageStartedWithUrl(url.orEmpty())
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        onPageFinished(url.orEmpty())
        // The title is forwarded here only when the view has one, separately from the chrome
        // client's own title callback.
        view?.title?.let { onReceivedTitle(it) }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // 只有主文档加载失败才算页面失败，图片等子资源失败不影响
        if (request?.isForMainFrame == true) {
            // The platform error object is passed through together with a readable message built
            // from its description.
            onLoadError(AppWebViewState.Error(error, "加载失败: ${error?.description}"))
        }
    }
}

/**
 * WebChromeClient 基类：进度与标题回调。
 */
abstract class AppWebViewChromeClient(
    protected val model: AppWebViewModel
) : WebChromeClient() {

    abstract fun onProgressChanged(progress: Int)
    abstract fun onReceivedTitle(title: String)

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        onProgressChanged(newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        onReceivedTitle(title.orEmpty())
    }
}
