/*
 * Builds the ad SDK callback objects and turns each SDK event into a call on the app's
 * AdLoadListener or AdShowListener. Load listeners store the loaded ad in a CsjAdHelper field
 * before reporting success, so later show code can read it from the helper. Display listeners
 * mostly just forward events. The dislike callbacks and the feed render-failure callback clear
 * their container view. Feed and banner render failures also report onAdClose, so callers treat
 * the ad as closed. Null SDK messages reach onAdFailed as "unknown".
 */
package com.syverio.ad.csj

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener
import com.syverio.ad.AdLoadListener
import com.syverio.ad.AdShowListener
import com.syverio.common.util.logE

/*
 * 穿山甲SDK回调到通用广告回调的转换
 * 加载回调把加载到的广告保存到 CsjAdHelper，展示回调转发给 AdShowListener
 */

/**
 * 激励视频加载回调：视频缓存完成才算加载成功
 */
internal fun rewardVideoListener(
    adLoadListener: AdLoadListener,
    helper: CsjAdHelper
): TTAdNative.RewardVideoAdListener = object : TTAdNative.RewardVideoAdListener {
    // This fires when loading fails before any ad arrives, and a null message becomes "unknown" so
    // onAdFailed gets text.
    override fun onError(code: Int, message: String?) {
        logE(CsjAdHelper.TAG, "激励视频加载失败 code=$code msg=$message")
        adLoadListener.onAdFailed(message ?: "unknown")
    }

    // Stores the ad as soon as it loads but reports nothing; callers learn of success only from
    // onRewardVideoCached.
    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        logE(CsjAdHelper.TAG, "激励视频加载成功")
        helper.mTTRewardVideoAd = ad
    }

    // Stores the ad again from the cached callback, then reports the download before onAdLoaded,
    // in that order.
    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
        logE(CsjAdHelper.TAG, "激励视频缓存成功")
        helper.mTTRewardVideoAd = ad
        adLoadListener.onVideoDownloadSuccess()
        adLoadListener.onAdLoaded()
    }
}

/**
 * 激励视频展示回调
 */
internal fun rewardVideoAdInteractionListener(
    adShowListener: AdShowListener
): TTRewardVideoAd.RewardAdInteractionListener = object : TTRewardVideoAd.RewardAdInteractionListener {
    override fun onAdShow() {
        adShowListener.onAdShow()
    }

    override fun onAdVideoBarClick() {
        adShowListener.onAdClick()
    }

    override fun onAdClose() {
        adShowListener.onAdClose()
    }

    override fun onVideoComplete() {
        // Finishing the video maps to playCompletion only; rewards are reported solely through
        // onRewardArrived.
        adShowListener.playCompletion()
    }

    override fun onVideoError() {
        adShowListener.onVideoError()
    }

    // A null extraInfo becomes an empty Bundle, so onRewardResult never gets null; validity and
    // rewardType pass through unchanged.
    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        logE(CsjAdHelper.TAG, "激励视频奖励回调 isRewardValid=$isRewardValid rewardType=$rewardType")
        adShowListener.onRewardResult(isRewardValid, rewardType, extraInfo ?: Bundle())
    }

    override fun onSkippedVideo() {
        adShowListener.onAdSkip()
    }
}

/**
 * 信息流广告不感兴趣：移除广告
 */
internal fun expressDislikeCallback(expressContainer: FrameLayout): TTAdDislike.DislikeInteractionCallback =
    object : TTAdDislike.DislikeInteractionCallback {
        // Showing or cancelling the dislike menu leaves the ad in place.
        override fun onShow() {}

        // Any choice in the dislike menu removes the ad, whatever position, value or enforce hold.
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            expressContainer.removeAllViews()
        }

        override fun onCancel() {}
    }

/**
 * 信息流模板广告渲染回调，渲染失败时移除广告并按关闭处理
 */
internal fun expressRenderListener(
    adShowListener: AdShowListener,
    expressContainer: FrameLayout
): MediationExpressRenderListener = object : MediationExpressRenderListener {
    // Clears the container first and then reports onAdClose, so a failed render ends like a close
    // with nothing left on screen.
    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        logE(CsjAdHelper.TAG, "信息流广告渲染失败 code=$code msg=$msg")
        expressContainer.removeAllViews()
        adShowListener.onAdClose()
    }

    override fun onAdClick() {
        adShowListener.onAdClick()
    }

    override fun onAdShow() {
        adShowListener.onAdShow()
    }

    // Success is only logged; display is reported separately through onAdShow.
    override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
        logE(CsjAdHelper.TAG, "信息流广告渲染成功 width=$width height=$height")
    }
}

/**
 * draw广告渲染回调，与信息流相同
 */
internal fun drawRenderListener(
    adShowListener: AdShowListener,
    drawContainer: FrameLayout
): MediationExpressRenderListener = expressRenderListener(adShowListener, drawContainer)

/**
 * banner 的自渲染转 banner：使用模板 banner，不做转换
 */
internal fun bannerAdSlotListener(): MediationNativeToBannerListener =
    object : MediationNativeToBannerListener() {}

/**
 * banner 加载回调：保存第一条广告
 */
internal fun bannerAdListener(
    adLoadListener: AdLoadListener,
    helper: CsjAdHelper
): TTAdNative.NativeExpressAdListener = object : TTAdNative.NativeExpressAdListener {
    override fun onError(code: Int, message: String?) {
        logE(CsjAdHelper.TAG, "Banner加载失败 code=$code msg=$message")
        adLoadListener.onAdFailed(message ?: "unknown")
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        // Only the first ad of the batch is kept. A null or empty list is reported as a failure
        // with the text "no ad".
        val ad = ads?.firstOrNull()
        if (ad == null) {
            adLoadListener.onAdFailed("no ad")
            return
        }
        // The ad is stored before onAdLoaded, so code reacting to that call can read it from the
        // helper.
        helper.mCsjBannerAd = ad
        adLoadListener.onAdLoaded()
    }
}

/**
 * banner 展示回调
 */
internal fun bannerInteractionListener(
    adShowListener: AdShowListener
): TTNativeExpressAd.ExpressAdInteractionListener = object : TTNativeExpressAd.ExpressAdInteractionListener {
    override fun onAdClicked(view: View?, type: Int) {
        adShowListener.onAdClick()
    }

    override fun onAdShow(view: View?, type: Int) {
        adShowListener.onAdShow()
    }

    // Unlike the feed render listener, a banner render failure reports a close but leaves the
    // container's views untouched.
    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        logE(CsjAdHelper.TAG, "Banner渲染失败 code=$code msg=$msg")
        adShowListener.onAdClose()
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        logE(CsjAdHelper.TAG, "Banner渲染成功 width=$width height=$height")
    }
}

/**
 * banner 不感兴趣：移除广告
 */
internal fun bannerDislikeCallback(bannerContainer: FrameLayout): TTAdDislike.DislikeInteractionCallback =
    object : TTAdDislike.DislikeInteractionCallback {
        override fun onShow() {}

        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            bannerContainer.removeAllViews()
        }

        override fun onCancel() {}
    }

/**
 * 开屏加载回调：渲染成功才算加载成功
 */
internal fun splashAdListener(
    adLoadListener: AdLoadListener,
    helper: CsjAdHelper
): TTAdNative.CSJSplashAdListener = object : TTAdNative.CSJSplashAdListener {
    // A finished load is only logged; success waits for rendering, and the ad is not stored yet.
    override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
        logE(CsjAdHelper.TAG, "开屏广告加载成功")
    }

    override fun onSplashLoadFail(error: CSJAdError?) {
        logE(CsjAdHelper.TAG, "开屏广告加载失败 code=${error?.code} msg=${error?.msg}")
        adLoadListener.onAdFailed(error?.msg ?: "unknown")
    }

    // The rendered ad is stored before onAdLoaded, so a splash load counts as successful only once
    // it has rendered.
    override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
        helper.mCsjSplashAd = ad
        adLoadListener.onAdLoaded()
    }

    // A render failure is reported through onAdFailed exactly like a load failure, with the same
    // "unknown" fallback.
    override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
        logE(CsjAdHelper.TAG, "开屏广告渲染失败 code=${error?.code} msg=${error?.msg}")
        adLoadListener.onAdFailed(error?.msg ?: "unknown")
    }
}

/**
 * 开屏展示回调
 */
internal fun splashInteractionListener(adShowListener: AdShowListener): CSJSplashAd.SplashAdListener =
    object : CSJSplashAd.SplashAdListener {
        override fun onSplashAdShow(ad: CSJSplashAd?) {
            adShowListener.onAdShow()
        }

        override fun onSplashAdClick(ad: CSJSplashAd?) {
            adShowListener.onAdClick()
        }

        // Every close type maps to onAdClose; closeType is not passed on.
        override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
            adShowListener.onAdClose()
        }
    }
