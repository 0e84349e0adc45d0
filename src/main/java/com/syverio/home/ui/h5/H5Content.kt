/*
 * Shows one channel's web page inside Compose. The page's WebView, load state and progress live in
 * a ViewModel keyed by the channel id. The composable collects that ViewModel's UI state and shows
 * the web view unless the page has failed. While loading it also draws a progress bar along the
 * top edge, and on failure it shows a retry panel instead. Both the parent's refresh toggle and
 * the retry button send the same Refresh intent. The first composition builds and configures a
 * WebView and hands it to the ViewModel, and later compositions reattach that same view.
 */
package com.syverio.home.ui.h5

import android.content.MutableContextWrapper
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.businessui.state.LoadError
import com.syverio.common.util.Logger
import com.syverio.common.util.logD
import com.syverio.designsys.webview.AppWebViewDefaults
import com.syverio.designsys.webview.AppWebViewLightProgressBar
import com.syverio.designsys.webview.IAppWebViewJsBridge
import com.syverio.model.common.ChannelResp
import com.syverio.model.commontypes.PageLoadState

/**
 * Only a change of refreshState matters, not its value. The default vm key includes resp.id, so
 * each channel gets its own ViewModel, and headers reach it only when that ViewModel is first
 * created.
 */
@Composable
fun H5Content(
    pageIndex: Int,
    resp: ChannelResp,
    errorHeight: Dp,
    refreshState:Boolean,
    isForeground:Boolean,
    modifier: Modifier = Modifier,
    headers: Map<String, String> = emptyMap(),
    userAgent: String? = null,
    javaScriptEnabled: Boolean = true,
    domStorageEnabled: Boolean = true,
    cacheEnabled: Boolean = true,
    useWideViewPort: Boolean = true,
    loadWithOverviewMode: Boolean = true,
    supportZoom: Boolean = true,
    showZoomControls: Boolean = false,
    allowMixedContent: Boolean = true,
    bridge: IAppWebViewJsBridge? = null,
    vm: H5VM = hiltViewModel<H5VM, H5VM.Factory>(key = "H5VM_${resp.id}") { factory ->
        factory.create(H5Params(resp, headers))
    },
) {

    // The State object itself is kept, not just its value, because it is handed to
    // H5ContentWebViewClient below rather than a one-time snapshot.
    val stateHolder = vm.uiStateFlow.collectAsState()
    val state by stateHolder
    val scope = rememberCoroutineScope()

    // Wraps the intent in a lambda and passes it to vm.sendUiIntent along with this composable's
    // coroutine scope.
    fun handleIntent(intent: H5Contract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    val pageLoadState = state.pageLoadState
    // The effect is keyed on the value, so it logs once per change of load state, not on every
    // recomposition.
    LaunchedEffect(pageLoadState) {
        logD("H5Content", "pageLoadState: ${state.pageLoadState}")
    }

    // This is saved across configuration changes. Example: the parent flips refreshState from
    // false to true while in the foreground. That differs from the saved false, so the saved value
    // becomes true and one Refresh is sent. After a rotation the effect runs again with true,
    // matches the saved value and sends nothing. A flip made in the background is dropped and is
    // not replayed when the page returns to the foreground.
    val lastRefreshState = rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(refreshState) {
        if (isForeground && lastRefreshState.value != refreshState) {
            lastRefreshState.value = refreshState
            handleIntent(H5Contract.UiIntent.Refresh)
        }
    }

    // Each effect is collected and discarded. The effect restarts only if a different vm instance
    // arrives.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect { }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(bottom = 20.dp),
        contentAlignment = Alignment.Center
    ) {
        // While the page is Failed, the WebView leaves composition and onRelease runs. When the
        // state changes back, factory runs again and takes the reuse branch because vm.initialize
        // is already true.
        if (state.pageLoadState != PageLoadState.Failed) {
            AndroidView(
                factory = { context ->
                    if (vm.initialize) {
                        // The ViewModel is keyed by channel id and keeps its WebView, so a
                        // returning page reattaches that same view and restores its state instead
                        // of reloading. The view is pointed at this Activity, which after a
                        // rotation is not the one it was built in.
                        vm.getWebView().also {
                            (it.context as MutableContextWrapper).baseContext = context
                            vm.restoreState()
                        }
                    } else {
                        // The reuse and release paths cast the view's context back to
                        // MutableContextWrapper, so every WebView must be created with one.
                        WebView(MutableContextWrapper(context)).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )

                            AppWebViewDefaults.applyBasicSettings(
                                webView = this,
                                userAgent = userAgent,
                                javaScriptEnabled = javaScriptEnabled,
                                domStorageEnabled = domStorageEnabled,
                            )

                            // Example: cacheEnabled = false gives LOAD_NO_CACHE.
                            AppWebViewDefaults.applyPerformanceSettings(
                                webView = this,
                                cacheMode = if (cacheEnabled) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_NO_CACHE
                            )

                            AppWebViewDefaults.applyDisplaySettings(
                                webView = this,
                                useWideViewPort = useWideViewPort,
                                loadWithOverviewMode = loadWithOverviewMode,
                                supportZoom = supportZoom,
                                displayZoomControls = showZoomControls
                            )

                            AppWebViewDefaults.applySecuritySettings(
                                webView = this,
                                mixedContentMode = if (allowMixedContent) WebSettings.MIXED_CONTENT_ALWAYS_ALLOW else WebSettings.MIXED_CONTENT_NEVER_ALLOW
                            )

                            AppWebViewDefaults.setupCookieManager(this)

                            // The bridge is attached only when the view is created, so a reused
                            // view keeps whatever bridge it was built with.
                            bridge?.let {
                                AppWebViewDefaults.setupJsBridge(this, it)
                            }

                            webViewClient = H5ContentWebViewClient(vm, stateHolder, this.context)
                            webChromeClient = H5ContentWebChromeClient(vm)
                            // This call comes last, so vm stores a fully configured view and every
                            // later factory call reuses it.
                            vm.initialize(this)
                        }
                    }
                },
                modifier = Modifier.fillMaxSize(),
                // The ViewModel outlives the Activity, so a view out of the screen holds the
                // application instead.
                onRelease = { (it.context as MutableContextWrapper).baseContext = it.context.applicationContext }
            )
        }


        // 加载进度显示（使用线性进度）
        if (state.pageLoadState == PageLoadState.Loading) {
            // The bar sits over the top of the web view and is fed state.progress.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopStart),
                contentAlignment = Alignment.TopStart
            ) {
                AppWebViewLightProgressBar(state.progress, Modifier, true)
            }
        }

        if (state.pageLoadState == PageLoadState.Failed) {
            // The error panel uses the outer modifier again, is limited to errorHeight, and is
            // lifted above its siblings by zIndex.
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .height(errorHeight)
                    .zIndex(1f),
                contentAlignment = Alignment.Center
            ) {
                // Retry sends the same Refresh intent as the parent toggle, but without the
                // foreground check.
                LoadError(onClickRetry = {
                    handleIntent(H5Contract.UiIntent.Refresh)
                    Logger.e("首页-频道tab第${pageIndex}页刷新触发")
                })
            }
        }
    }
}
