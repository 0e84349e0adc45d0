package com.syverio.home.ui.h5

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.State

/**
 * Page callbacks of the H5 channel's WebView, handed to [H5VM]. Only a failed main document marks
 * the page failed; a sub-resource that fails (an image, a script) does not.
 */
internal class H5ContentWebViewClient(
    private val vm: H5VM,
    private val stateHolder: State<H5Contract.UiState>,
    private val context: Context,
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        vm.onPageStarted(url.orEmpty(), favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        vm.onPageFinished(url.orEmpty())
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame == true) {
            vm.onReceivedError(request, error)
        }
    }
}

/**
 * Progress and title of the H5 channel's page, handed to [H5VM].
 */
internal class H5ContentWebChromeClient(
    private val vm: H5VM,
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        vm.onProgressChanged(newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        vm.onReceivedTitle(title.orEmpty())
    }
}
