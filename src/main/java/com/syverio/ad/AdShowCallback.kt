package com.syverio.ad

import android.os.Bundle

/**
 * 广告展示回调接口，用于广告展示全流程的事件监听
 *
 * 包含广告展示、交互、关闭、视频播放及奖励相关的所有回调方法
 */
interface AdShowCallback {
    /**
     * 广告展示成功回调
     * 表示广告已成功在用户界面呈现
     */
    fun onAdShow()

    /**
     * 广告点击回调
     * 用户点击广告后触发
     */
    fun onAdClick()

    /**
     * 广告关闭回调
     * 用户关闭广告后触发，包含广告播放比例
     *
     * @param playScale 广告播放比例，默认 -1
     */
    fun onAdClose(playScale: Float = -1f)

    /**
     * 广告跳过回调
     * 用户跳过广告后触发
     *
     * @param playScale 广告播放比例，默认 -1
     */
    fun onAdSkip(playScale: Float = -1f)

    /**
     * 视频播放结束回调
     * 广告视频播放完毕后触发
     */
    fun playCompletion()

    /**
     * 视频播放出错回调
     * 广告视频播放过程中发生错误时触发
     */
    fun onVideoError()

    /**
     * 激励视频奖励结果回调
     * 返回是否获得奖励及奖励信息
     *
     * @param rewardVerify 是否允许获得奖励
     * @param rewardType 奖励类型，默认 0
     * @param extraInfo 扩展信息，默认为空 Bundle
     */
    fun onRewardResult(
        rewardVerify: Boolean,
        rewardType: Int = 0,
        extraInfo: Bundle = Bundle()
    )
}
