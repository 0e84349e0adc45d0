/*
 * Drives a WebView through MVI state. On construction it copies the channel URL and headers into
 * state, and the first initialize call loads that URL into the attached view. The WebView
 * callbacks feed back into state: an error marks the page Failed, and a finish marks it Success
 * unless an error came first. A finish also saves the view's state into a bundle, and progress
 * changes are mirrored into state. A Refresh intent sets Loading and reloads on the main thread.
 * Clearing the model wipes the web data and the bundle, then drops the view.
 */
package com.syverio.home.ui.h5

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.lifecycle.viewModelScope

import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.AssistedViewModelFactory
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.util.Logger
import com.syverio.designsys.webview.AppWebViewUtils
import com.syverio.home.ui.h5.H5Contract.UiEffect
import com.syverio.home.ui.h5.H5Contract.UiIntent
import com.syverio.home.ui.h5.H5Contract.UiState
import com.syverio.model.commontypes.PageLoadState

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class H5VM @AssistedInject constructor(@Assisted private val params: H5Params) :
    BaseRequestVM(), IMVIVMDelegate<UiState, UiIntent, UiEffect> by MVIVMDelegateImpl<UiState, UiIntent, UiEffect>(UiState()) {

    /**
     * These calls run before the second init block at the end of the class, because initializers
     * run in source order.
     */
    init {
        subscribeIntents()
        initData()
    }

    private fun initData() {
        val url = params.channelResp.url.orEmpty()
        setUiState {
            copy(
                headers = params.headers,
                url = url
            )
        }
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                UiIntent.Refresh -> {
                    // State starts as Loading and initData does not change it, so Refresh does
                    // nothing until the first page finishes or fails; it also drops repeated
                    // refreshes during a reload.
                    if (uiStateFlow.value.pageLoadState==PageLoadState.Loading){
                        return@subscribeVMUiIntent
                    }
                    reload()
                }
            }
        }
    }

    // webview
    private var webView: WebView? = null
    fun getWebView(): WebView {
        return webView!!
    }

    //是否初始化
    var initialize = false

    fun initialize(webView: WebView) {
        this.webView = webView
        Logger.e("${LOG_PREFIX}initialize")
        // Only the first call loads the URL from state; later calls just replace the view
        // reference.
        if (!initialize) {
            initialize = true
            uiStateFlow.value.run {
                loadUrl(url, headers)
            }
        }
    }
    private var webViewBundle: Bundle

    private fun saveState() {
        webView
            ?.saveState(webViewBundle)
        Logger.e("${LOG_PREFIX}saveState")
    }

    fun restoreState() {
        webView
            ?.restoreState(webViewBundle)

        Logger.e("${LOG_PREFIX}restoreState")
    }

    private fun loadUrl(url: String, headers: Map<String, String> = emptyMap()) {
        // An absent channel url becomes "" through orEmpty in initData and is not loaded.
        if (url.isEmpty()) return
        val normalizedUrl = AppWebViewUtils.normalizeUrl(url)
        webView
            ?.loadUrl(normalizedUrl, headers)
        Logger.e("${LOG_PREFIX}loadUrl："+"url=$url,headers=$headers")
    }


    private fun reload() {
        setUiState {
            copy(pageLoadState = PageLoadState.Loading)
        }
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.Main) {
            webView?.reload()
        }
        Logger.e("${LOG_PREFIX}reload")
    }

    /**
     * Cleared on each page start and set on error, so a failed page stays Failed even though
     * onPageFinished still follows.
     */
    private var hasErrorOccurred = false

    fun onPageStarted(url: String, favicon: Bitmap?) {
        hasErrorOccurred = false
        Logger.e("${LOG_PREFIX}onPageStarted："+"url=$url")
    }

    fun onPageFinished(url: String) {
        if (!hasErrorOccurred) {
            setUiState {
                copy(pageLoadState = PageLoadState.Success, url = url)
            }
        }
        Logger.e("${LOG_PREFIX}onPageFinished："+"url=$url")
        // Runs after every finish, including one that follows an error.
        saveState()
    }

    fun onReceivedError(request: WebResourceRequest?, error: WebResourceError?) {
        hasErrorOccurred = true
        setUiState { copy(pageLoadState = PageLoadState.Failed) }
        Logger.e("${LOG_PREFIX}onReceivedError："+"request=$request,error=$error")
    }

    fun onReceivedTitle(title: String) {
        Logger.e("${LOG_PREFIX}onReceivedTitle："+"request=$title")
    }


    fun onProgressChanged(progress: Int) {
        setUiState { copy(progress = progress) }
        Logger.e("${LOG_PREFIX}onProgressChanged："+"progress=$progress")
    }



    private fun clearWebViewData() {
        val view = webView
        // The view is captured before onCleared sets the field to null, so the clearing still
        // reaches it.
        CoroutineScope(Dispatchers.Main.immediate).launch { AppWebViewUtils.clearWebViewData(view) }
    }

    override fun onCleared() {
        super.onCleared()
        clearWebViewData()
        webViewBundle.clear()
        webView = null
    }

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<H5Params, H5VM> {
        override fun create(param: H5Params): H5VM
    }

    companion object {
        const val LOG_PREFIX = "首页-H5频道-"
    }

    /**
     * The bundle is assigned here, before any callback can save into it or restoreState can read
     * from it.
     */
    init {
        webViewBundle = Bundle()
    }
}
