package com.syverio.designsys.webview

/**
 * 网页与原生之间的 JS 桥接。
 * 网页通过 `window.AndroidBridge.postMessage(message)` 发送消息，由 [receiveMessage] 接收。
 */
interface IAppWebViewJsBridge {
    /**
     * 接收网页发来的消息（在 JavaBridge 线程回调）
     */
    fun receiveMessage(message: String)
}
