package com.syverio.designsys.webview

import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * WebView默认配置工具类
 * 
 * 提供WebView的基础配置方法，确保WebView正常工作。
 * 所有配置都是可选的，可以使用默认值或自定义值。
 */
object AppWebViewDefaults {
    
    /**
     * 默认User Agent
     */
    const val DEFAULT_USER_AGENT = "AppWebView/1.0"
    
    /**
     * 默认JS Bridge接口名称
     */
    private const val DEFAULT_JS_INTERFACE_NAME = "AndroidBridge"
    
    /**
     * 应用基础设置
     * 
     * @param webView WebView实例
     * @param userAgent User Agent字符串，默认为null（不修改）
     * @param javaScriptEnabled 是否启用JavaScript，默认为true
     * @param domStorageEnabled 是否启用DOM存储，默认为true
     * @param databaseEnabled 是否启用数据库，默认为true
     */
    fun applyBasicSettings(
        webView: WebView,
        userAgent: String? = null,
        javaScriptEnabled: Boolean = true,
        domStorageEnabled: Boolean = true,
        databaseEnabled: Boolean = true,
    ) {
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = javaScriptEnabled
        webSettings.domStorageEnabled = domStorageEnabled
        webSettings.databaseEnabled = databaseEnabled
        if (userAgent != null) {
            webSettings.userAgentString = userAgent
        }
    }
    
    /**
     * 应用性能配置
     * 
     * @param webView WebView实例
     * @param cacheMode 缓存模式，默认为 LOAD_DEFAULT
     * @param loadImagesAutomatically 是否自动加载图片，默认为true
     */
    fun applyPerformanceSettings(
        webView: WebView,
        cacheMode: Int = WebSettings.LOAD_DEFAULT,
        loadImagesAutomatically: Boolean = true,
    ) {
        val webSettings = webView.settings
        webSettings.cacheMode = cacheMode
        webSettings.loadsImagesAutomatically = loadImagesAutomatically
    }
    
    /**
     * 应用显示配置
     * 
     * @param webView WebView实例
     * @param useWideViewPort 是否使用宽视口，默认为true
     * @param loadWithOverviewMode 是否使用概览模式，默认为true
     * @param supportZoom 是否支持缩放，默认为true
     * @param builtInZoomControls 是否显示内置缩放控件，默认为true
     * @param displayZoomControls 是否显示缩放控件，默认为false
     */
    fun applyDisplaySettings(
        webView: WebView,
        useWideViewPort: Boolean = true,
        loadWithOverviewMode: Boolean = true,
        supportZoom: Boolean = true,
        builtInZoomControls: Boolean = true,
        displayZoomControls: Boolean = false,
    ) {
        val webSettings = webView.settings
        webSettings.useWideViewPort = useWideViewPort
        webSettings.loadWithOverviewMode = loadWithOverviewMode
        webSettings.setSupportZoom(supportZoom)
        webSettings.builtInZoomControls = builtInZoomControls
        webSettings.displayZoomControls = displayZoomControls
    }
    
    /**
     * 应用安全配置
     * 
     * @param webView WebView实例
     * @param allowFileAccess 是否允许文件访问，默认为true
     * @param allowContentAccess 是否允许内容访问，默认为true
     * @param mixedContentMode 混合内容模式，默认为 MIXED_CONTENT_NEVER_ALLOW
     */
    fun applySecuritySettings(
        webView: WebView,
        allowFileAccess: Boolean = true,
        allowContentAccess: Boolean = true,
        mixedContentMode: Int = WebSettings.MIXED_CONTENT_NEVER_ALLOW,
    ) {
        val webSettings = webView.settings
        webSettings.allowFileAccess = allowFileAccess
        webSettings.allowContentAccess = allowContentAccess
        webSettings.mixedContentMode = mixedContentMode
    }
    
    /**
     * 设置CookieManager
     * 
     * @param webView WebView实例
     * @param acceptCookie 是否接受Cookie，默认为true
     * @param acceptThirdPartyCookies 是否接受第三方Cookie，默认为true
     */
    fun setupCookieManager(
        webView: WebView,
        acceptCookie: Boolean = true,
        acceptThirdPartyCookies: Boolean = true,
    ) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(acceptCookie)
        cookieManager.setAcceptThirdPartyCookies(webView, acceptThirdPartyCookies)
    }
    
    /**
     * 设置JS Bridge
     * 
     * @param webView WebView实例
     * @param jsBridge JS Bridge实例（实现IAppWebViewJsBridge接口）
     * @param interfaceName JS接口名称，默认为 "AndroidBridge"
     */
    fun setupJsBridge(
        webView: WebView,
        jsBridge: IAppWebViewJsBridge,
        interfaceName: String = DEFAULT_JS_INTERFACE_NAME,
    ) {
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun postMessage(message: String) {
                jsBridge.receiveMessage(message)
            }
        }, interfaceName)
    }
}
