package com.syverio.ad

/**
 * 通用广告加载监听器，实现加载回调的默认空实现
 *
 * 可继承此类并选择性重写需要监听的回调方法，避免实现不需要的回调
 */
open class AdLoadListener : AdLoadCallback {
    /**
     * 广告加载成功回调
     * 默认实现为空，子类可按需重写
     */
    override fun onAdLoaded() {}

    /**
     * 广告加载失败回调
     * 默认实现为空，子类可按需重写
     */
    override fun onAdFailed(reason: String) {}

    /**
     * 视频下载成功回调
     * 默认实现为空，子类可按需重写
     */
    override fun onVideoDownloadSuccess() {}

    /**
     * 视频下载失败回调
     * 默认实现为空，子类可按需重写
     */
    override fun onVideoDownloadFailed() {}
}
