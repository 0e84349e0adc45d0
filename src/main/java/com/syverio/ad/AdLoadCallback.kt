package com.syverio.ad

/**
 * 广告加载回调接口，用于广告加载状态通知
 */
interface AdLoadCallback {
    /**
     * 广告加载成功回调
     * 广告已加载并可显示
     */
    fun onAdLoaded()

    /**
     * 广告加载失败回调
     *
     * @param reason 失败原因描述
     */
    fun onAdFailed(reason: String)

    /**
     * 视频在加载时下载成功回调
     */
    fun onVideoDownloadSuccess()

    /**
     * 视频在加载时下载失败回调
     * 表示视频资源下载失败
     */
    fun onVideoDownloadFailed()
}
