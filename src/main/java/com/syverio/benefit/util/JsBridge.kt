/*
 * Links a WebView page with native code in both directions: page calls to goToCompleteTask go to
 * the constructor's jsCallback, and callJs turns data into Gson JSON and runs a named page
 * function.
 */
package com.syverio.benefit.util

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.google.gson.Gson

class JsBridge(
    private val context: Context,
    private val webView: WebView,
    private val jsCallback: (key: String, value: String?) -> Unit
) {
    /**
     * WebView runs JavascriptInterface methods on its own background thread, so jsCallback runs
     * off the main thread.
     */
    @JavascriptInterface
    fun goToCompleteTask(event: String, message: String?) {
        jsCallback.invoke(event, message)
    }

    @JavascriptInterface
    fun goToCompleteTask(event: String) {
        // The one-argument form passes an empty string, not null.
        jsCallback.invoke(event, "")
    }

    val gson = Gson()
    /**
     * 发送数据到JS
     */
    fun callJs(functionName: String, data: Any? = null) {
        val jsonData = gson.toJson(data)
        // evaluateJavascript must run on the UI thread, so the call is posted there.
        webView.post {
            // For example, callJs("onReward", mapOf("n" to 1)) runs javascript:onReward({"n":1}).
            val jsMethodAndData = if (data == null) "javascript:$functionName()"
            else "javascript:$functionName($jsonData)"
            webView.evaluateJavascript(jsMethodAndData, null)
        }
    }
}
