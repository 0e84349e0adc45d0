/*
 * Runs the WeChat secret request through WxSecretRequest and hands its result to WxSecretResult.
 */
package com.syverio.hot.ui

/**
 * 获取微信密钥
 */
suspend fun HotVm.getWxSecretOnIO() {
    flowRequestAndCollect(
        isCareResultCall = false,
        onResult = WxSecretResult(this),
        onCollect = WxSecretRequest(this)
    )
}
