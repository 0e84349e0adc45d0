package com.syverio.ad

/**
 * 广告SDK初始化回调接口，用于SDK初始化状态通知
 */
interface AdSdkInitCallback {
    /**
     * SDK初始化成功回调
     * 表示广告SDK已初始化完成，可正常使用
     */
    fun onInitSuccess()

    /**
     * SDK初始化失败回调
     *
     * @param reason 失败原因描述
     */
    fun onInitFailed(reason: String = "unknown")
}
