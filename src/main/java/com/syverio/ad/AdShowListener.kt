package com.syverio.ad

import android.os.Bundle

/**
 * 通用广告展示监听器，实现展示回调的默认空实现
 *
 * 可继承此类并选择性重写需要监听的回调方法，避免实现不需要的回调
 */
open class AdShowListener : AdShowCallback {
    /**
     * 广告展示成功回调
     * 默认实现为空，子类可按需重写
     */
    override fun onAdShow() {}

    /**
     * 广告点击回调
     * 默认实现为空，子类可按需重写
     */
    override fun onAdClick() {}

    /**
     * 广告关闭回调
     * 默认实现为空，子类可按需重写
     *
     * @param playScale 广告播放比例
     */
    override fun onAdClose(playScale: Float) {}

    /**
     * 广告跳过回调
     * 默认实现为空，子类可按需重写
     *
     * @param playScale 广告播放比例
     */
    override fun onAdSkip(playScale: Float) {}

    /**
     * 视频播放结束回调
     * 默认实现为空，子类可按需重写
     */
    override fun playCompletion() {}

    /**
     * 视频播放出错回调
     * 默认实现为空，子类可按需重写
     */
    override fun onVideoError() {}

    /**
     * 激励视频奖励结果回调
     * 默认实现为空，子类可按需重写
     *
     * @param rewardVerify 是否获得奖励
     * @param rewardType 奖励类型
     * @param extraInfo 扩展信息
     */
    override fun onRewardResult(rewardVerify: Boolean, rewardType: Int, extraInfo: Bundle) {}

}
