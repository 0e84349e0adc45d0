/*
 * Wraps the CSJ ad SDK (TTAdSdk) with mediation turned on, to load and show reward video, feed,
 * banner, draw and splash ads. init must run first. It configures the SDK once with the app id and
 * a controller that denies location, external-write and phone-state access, then starts it and
 * records success. Each ad type follows the same path: an optional config id replaces the stored
 * code id, an AdSlot goes to a fresh TTAdNative, the loaded ad sits in a field, and a later show
 * call binds listeners and puts the ad view into the caller's container. Destroy methods release
 * the ad but never clear the fields.
 */
package com.syverio.ad.csj

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.mobads.sdk.api.RequestParameters
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.syverio.ad.AdLoadListener
import com.syverio.ad.AdSdkInitCallback
import com.syverio.ad.AdShowListener
import com.syverio.ad.ExtraModel
import com.syverio.common.util.AppToaster
import com.syverio.common.util.UIUtils
import com.syverio.common.util.logE
import com.syverio.model.common.ThirdAdConfResp

/**
 * 加载广告流程：
 * 1. 初始化 Sdk , {@code init()}
 * 2. 请求广告
 * 3. 展示广告
 * */
class CsjAdHelper {
    companion object {
        const val TAG = "csjAdHelper"
    }

    /**
     * Set only by the start success callback. In this class only loadRewardVideoAd reads it, so
     * every other load reaches the SDK even before start has succeeded.
     */
    private var initSuccess: Boolean = false
    /**
     * sInit guards TTAdSdk.init and sStart guards TTAdSdk.start, so a repeated init call skips a
     * step already done. sStart is set as soon as start is requested, not when it succeeds.
     */
    private var sInit = false           //sdk初始化
    private var sStart = false       //sdk启动
    /**
     * Read by init only on its first run, so calling setAppId after that has no effect on the SDK.
     */
    private var mAppId: String = "YOUR_CSJ_APP_ID"

    /**
     * Code ids, one per ad type. Each setter below replaces its id only when the config supplies
     * one, so a load with a missing id reuses the previous load's id or this initial value.
     */
    private var mMediaIdRewardAd: String = "YOUR_REWARD_AD_ID"
    private var mCsjSplashAdId: String = "YOUR_SPLASH_AD_ID"
    private var mCsjExpressAdId: String = "YOUR_EXPRESS_AD_ID"
    private var mCsjBannerAdId: String = "YOUR_BANNER_AD_ID"
    private var mCsjDrawAdId: String = "YOUR_DRAW_AD_ID"

    /**
     * Returns null for a null id. The check is isNotEmpty, so a blank id such as " " is stored
     * here. The per-ad setters below use isNullOrBlank and would keep their old value for it.
     */
    fun setAppId(id: String?) = id?.run {
        if (isNotEmpty()) this@CsjAdHelper.mAppId = this
    }

    /**
     * 初始化广告SDK
     *
     * @param context 上下文
     * */
    fun init(context: Context, adSdkInitCallback: AdSdkInitCallback? = null) {
        if (sInit) {
            logE(this@CsjAdHelper, TAG, "SDK已经初始化init过了")
        } else {
            // Built with the app name from AppUtils and the privacy controller from
            // getTTCustomController.
            TTAdSdk.init(context, TTAdConfig.Builder()
                .appId(mAppId)
                .appName(AppUtils.getAppName())
                .useMediation(true)
                .debug(true)
                .customController(getTTCustomController())
                .build())
            sInit = true
        }

        if (sStart) {
            logE(this@CsjAdHelper, TAG, "SDK已经初始化start过了")
        } else {
            // The start outcome arrives through this callback. It sets initSuccess and forwards
            // the result to adSdkInitCallback, which may be null.
            TTAdSdk.start(object : TTAdSdk.Callback {
                override fun success() {
                    initSuccess = true
                    logE(this, TAG, "SDK初始化成功")
                    adSdkInitCallback?.onInitSuccess()
                }

                override fun fail(code: Int, msg: String?) {
                    // Clearing sStart lets a later init call start again, and initSuccess keeps
                    // its previous value.
                    sStart = false
                    logE(this, TAG, "SDK初始化失败 code=$code msg${msg}")
                    adSdkInitCallback?.onInitFailed(msg ?: "unknown")
                }
            })
            sStart = true
        }
    }

    /**
     * 限制SDK获取设备隐私信息
     *
     * @return TTCustomController
     * */
    private fun getTTCustomController(): TTCustomController {
        // Each override returns false, which tells the SDK not to use location, external storage
        // writes or phone state. Any other permission checks keep the base class defaults.
        return object : TTCustomController() {

            override fun isCanUseLocation(): Boolean {
                return false
            }

            override fun isCanUseWriteExternal(): Boolean {
                return false
            }

            override fun isCanUsePhoneState(): Boolean {
                return false
            }
        }
    }

    /**
     * 默认media-ID
     * */
    private fun setMediaIdRewardAd(mediaId: String?) = mediaId?.run {
        // Same rule as setAppId: a null or empty id keeps the current one.
        if (isNotEmpty()) {
            this@CsjAdHelper.mMediaIdRewardAd = this
        }
    }

    /**
     * 用户ID
     */
    private var mUserId: String = ""

    /**
     * 设置用户ID，随激励视频请求透传
     */
    fun setUserId(id: String) {
        // Only stored here. loadRewardVideoAd reads it when it builds ExtraModel, so it must be
        // set before that load to be sent.
        mUserId = id
    }

    /**
     * 加载激励视频广告
     *
     * @param context        加载广告页面的context
     * @param adConfig       广告位配置
     * @param adLoadListener 加载结果回调
     */
    fun loadRewardVideoAd(
        context: Context,
        adConfig: ThirdAdConfResp,
        adLoadListener: AdLoadListener,
    ) {
        // Reward video is the one load that refuses to run before start succeeds. The listener
        // gets a failure and no request is made.
        if (!initSuccess) {
            adLoadListener.onAdFailed("sdk未初始化")
            return
        }

        // Runs before the slot is built, so the slot uses the config id whenever that id is
        // non-empty.
        setMediaIdRewardAd(adConfig.adId)

        //step4:设置请求广告的参数
        val extraModel = ExtraModel(mUserId)
        // The user id goes as JSON under the gromoreExtra key, next to a
        // show_adn_load_error_detail flag set to true.
        val adSlot = AdSlot.Builder()
            .setCodeId(mMediaIdRewardAd)
            .setOrientation(1) //期望视频的播放方向
            .setSupportDeepLink(false)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject("gromoreExtra", GsonUtils.toJson(extraModel))
                    .setExtraObject("show_adn_load_error_detail", true)
                    .build()
            )
            .build()

        //step5:请求广告，调用激励视频广告异步请求接口
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
        // A new TTAdNative is created per call. The result goes to rewardVideoListener, which also
        // receives this helper.
        mTTAdNative.loadRewardVideoAd(adSlot, rewardVideoListener(adLoadListener, this@CsjAdHelper))
    }

    /**
     * Public, and no method of this class assigns it. showRewardVideoAd and destroyRewardVideoAd
     * only read it.
     */
    var mTTRewardVideoAd: TTRewardVideoAd? = null

    /**
     * 展示激励视频广告，需在广告加载完成后调用
     */
    fun showRewardVideoAd(activity: Activity, adShowListener: AdShowListener) {
        // With no ad loaded, the user sees a short toast and adShowListener is never called.
        if (mTTRewardVideoAd == null) {
            logE(
                this@CsjAdHelper,
                TAG,
                "请先加载广告或等待广告加载完毕后再调用show方法")
            AppToaster.showShort("广告加载失败，请稍后再试")
            return
        }

        // Attached before showRewardVideoAd, so the listener is in place when playback begins.
        mTTRewardVideoAd!!.setRewardAdInteractionListener(rewardVideoAdInteractionListener(adShowListener))

        //step6:在获取到广告后展示
        mTTRewardVideoAd!!.showRewardVideoAd(activity)
    }

    //当不需要展示时，销毁广告
    fun destroyRewardVideoAd() {
        // Only the mediation manager is destroyed, and the field stays set.
        if (mTTRewardVideoAd?.mediationManager != null) {
            mTTRewardVideoAd!!.mediationManager.destroy()
        }
    }

    //--------------------信息流广告----------------------

    private fun setExpressAdId(expressAdId: String?) {
        // Keeps the old id for null, empty or blank input, for example " ".
        if (!expressAdId.isNullOrBlank()) mCsjExpressAdId = expressAdId
    }

    /**
     * Express 渲染广告
     */
    private var mCsjExpressAd: TTFeedAd? = null

    /**
     * @param context        加载广告页面的context
     * @param adConfig       广告位配置
     * @param width          期望广告的宽度
     * @param adLoadListener 加载结果回调
     */
    fun loadExpressAd(
        context: Context,
        adConfig: ThirdAdConfResp,
        width: Int,
        adLoadListener: AdLoadListener,
    ) {
        // The two logs show the raw config id, then the id actually used after the fallback.
        setExpressAdId(adConfig.adId)
        logE(this, "FEED", "加载信息流广告=${adConfig.adId}")
        logE(this, "FEED", "加载信息流广告=${mCsjExpressAdId}")

        //step4: 创建广告请求参数AdSlot
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(mCsjExpressAdId)
            //期望模板广告的大小(单位:dp)
            .setImageAcceptedSize(width, 300)
            .setAdCount(1)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject(
                        "key_baidu_request_parameters",
                        RequestParameters.Builder()
                            .downloadAppConfirmPolicy(2)
                            .build()
                    )
                    .setExtraObject("key_baidu_cache_video_only_wifi", true)
                    .build()
            )
            .build()

        //step5:请求广告，对请求回调的广告作渲染处理
        TTAdSdk.getAdManager().createAdNative(context)
            .loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
                    // A null or empty list reports onAdFailed; the field becomes null and a
                    // later show only logs.
                    mCsjExpressAd = ads?.firstOrNull()
                    if (mCsjExpressAd == null) {
                        adLoadListener.onAdFailed("广告列表为空")
                        return
                    }
                    adLoadListener.onAdLoaded()
                    logE(this, "ExpressAd", "广告加载成功=${ads?.firstOrNull()}")
                }

                override fun onError(code: Int, msg: String?) {
                    adLoadListener.onAdFailed(msg.orEmpty())
                    logE(this, "ExpressAd", "加载失败 code=$code, msg=${msg ?: "未知错误"}")
                }
            })
    }

    /**
     * 展示信息流广告
     */
    fun showExpressAd(expressContainer: FrameLayout, adShowListener: AdShowListener) {
        // Copied to a local so the null check and the calls below all see the same ad.
        val adData = mCsjExpressAd
        if (adData != null) {
            // The container must belong to an Activity context, otherwise this cast throws
            // ClassCastException.
            adData.setDislikeCallback(expressContainer.context as Activity, expressDislikeCallback(expressContainer))

            // A null mediation manager counts the same as a non-express ad here.
            if (adData.mediationManager?.isExpress == true) {
                // The render listener is attached before render so it receives the render outcome.
                adData.setExpressRenderListener(expressRenderListener(adShowListener, expressContainer))
                adData.render()
            } else {
                // Non-express ads are closed at once and their view is not attached.
                adShowListener.onAdClose()
                logE(adData, "ExpressAd", "广告管理器未初始化")
                return
            }

            // A view can have only one parent, so it is detached from any old parent and the
            // container is emptied first. Otherwise addView throws IllegalStateException for a
            // view still attached elsewhere.
            val adView = adData.adView
            UIUtils.removeFromParent(adView)
            expressContainer.removeAllViews()
            expressContainer.addView(adView)
        } else {
            logE(this, "ExpressAd", "广告未加载，请先调用load方法")
        }
    }

    //当不需要展示时，销毁广告。
    fun destroyExpressAd() {
        // Destroys the ad but leaves the field pointing at it.
        mCsjExpressAd?.destroy()
    }

    //---------------------Banner广告-----------------------

    private fun setBannerAdId(bannerAdId: String?) {
        if (!bannerAdId.isNullOrBlank()) mCsjBannerAdId = bannerAdId
    }

    /**
     * Public, and no method of this class assigns it. showBannerAd and destroyBannerAd only read
     * it.
     */
    var mCsjBannerAd: TTNativeExpressAd? = null

    fun loadBannerAd(
        context: Context,
        adConfig: ThirdAdConfResp,
        width: Int,
        adLoadListener: AdLoadListener,
    ) {
        setBannerAdId(adConfig.adId)
        logE(this, "Banner", "加载Banner广告=${adConfig.adId}")
        logE(this, "Banner", "加载Banner广告=${mCsjBannerAdId}")

        // Only the width comes from the caller, and height is passed as 0. bannerAdSlotListener is
        // set as the mediation native-to-banner listener.
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(mCsjBannerAdId) //广告位id
            .setImageAcceptedSize(width, 0) //期望模板广告view的大小，单位dp
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMediationNativeToBannerListener(bannerAdSlotListener())
                    .build()
            )
            .build()

        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
        // bannerAdListener receives this helper along with the caller's listener.
        mTTAdNative.loadBannerExpressAd(adSlot, bannerAdListener(adLoadListener, this))
    }

    fun showBannerAd(bannerContainer: FrameLayout, adShowListener: AdShowListener) {
        // With no ad, only a log is written and adShowListener is not called.
        mCsjBannerAd?.run {
            setExpressInteractionListener(bannerInteractionListener(adShowListener))
            // As in the feed show, the container's context must be an Activity or this cast
            // throws.
            setDislikeCallback(bannerContainer.context as Activity, bannerDislikeCallback(bannerContainer))

            val adView = expressAdView
            // A null expressAdView leaves the container as it was.
            if (adView != null) {
                (adView.parent as? ViewGroup)?.removeView(adView)
                bannerContainer.removeAllViews()
                bannerContainer.addView(adView)
            }
        } ?: run {
            logE(this, "Banner", "请先加载广告或等待广告加载完毕后再展示广告")
        }
    }

    //当不需要展示时，销毁广告。
    fun destroyBannerAd() {
        mCsjBannerAd?.destroy()
    }

    //-------------------draw样式信息流---------------------------------

    private fun setDrawAdId(drawAdId: String?) {
        if (!drawAdId.isNullOrBlank()) mCsjDrawAdId = drawAdId
    }

    /**
     * Declared as TTFeedAd and filled with the first TTDrawFeedAd from the draw load.
     */
    private var mCsjDrawAd: TTFeedAd? = null

    fun loadDrawAd(
        context: Context,
        adConfig: ThirdAdConfResp,
        width: Int, height: Int,
        adLoadListener: AdLoadListener,
    ) {
        setDrawAdId(adConfig.adId)
        logE(this, "Draw", "加载Draw流广告=${adConfig.adId}")
        logE(this, "Draw", "加载Draw流广告=${mCsjDrawAdId}")

        // Both width and height come from the caller, for example 1080 and 1920. Unlike the feed
        // slot, there is no Wi-Fi cache flag.
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(mCsjDrawAdId)
            .setImageAcceptedSize(width, height)
            .setAdCount(1)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject(
                        "key_baidu_request_parameters",
                        RequestParameters.Builder()
                            .downloadAppConfirmPolicy(2)
                            .build()
                    )
                    .build()
            )
            .build()

        //step5:请求广告，对请求回调的广告作渲染处理
        TTAdSdk.getAdManager().createAdNative(context)
            .loadDrawFeedAd(adSlot, object : TTAdNative.DrawFeedAdListener {
                // A null or empty list reports onAdFailed, leaving the field null.
                override fun onDrawFeedAdLoad(list: MutableList<TTDrawFeedAd>?) {
                    mCsjDrawAd = list?.firstOrNull()
                    if (mCsjDrawAd == null) {
                        adLoadListener.onAdFailed("广告列表为空")
                        return
                    }
                    adLoadListener.onAdLoaded()
                    logE(this, "DrawAd", "广告加载成功=${list?.firstOrNull()}")
                }

                override fun onError(code: Int, msg: String?) {
                    adLoadListener.onAdFailed(msg.orEmpty())
                    logE(this, "DrawAd", "加载失败 code=$code, msg=${msg ?: "未知错误"}")
                }
            })
    }

    /**
     * Follows showExpressAd but sets no dislike callback, so it needs no Activity cast.
     */
    fun showDrawAd(drawContainer: FrameLayout, adShowListener: AdShowListener) {
        val adData = mCsjDrawAd
        if (adData != null) {
            if (adData.mediationManager?.isExpress == true) {
                adData.setExpressRenderListener(drawRenderListener(adShowListener, drawContainer))
                adData.render()
            } else {
                // Non-express draw ads are reported closed at once, and no view is attached.
                adShowListener.onAdClose()
                logE(adData, "DrawAd", "广告管理器未初始化")
                return
            }

            val adView = adData.adView
            UIUtils.removeFromParent(adView)
            drawContainer.removeAllViews()
            drawContainer.addView(adView)
        } else {
            logE(this, "DrawAd", "广告未加载，请先调用load方法")
        }
    }

    // 当不需要展示时，销毁广告。
    fun destroyDrawAd() {
        mCsjDrawAd?.destroy()
    }

    //--------------------------开屏广告--------------------------

    private fun setSplashAdId(splashAdId: String?) {
        if (!splashAdId.isNullOrBlank()) mCsjSplashAdId = splashAdId
    }

    /**
     * Public, and no method of this class assigns it. showSplashAd and destroySplashAd only read
     * it.
     */
    var mCsjSplashAd: CSJSplashAd? = null

    fun loadSplashAd(
        context: Context,
        adConfig: ThirdAdConfResp,
        timeout: Int,
        width: Int,
        height: Int,
        adLoadListener: AdLoadListener,
    ) {
        setSplashAdId(adConfig.adId)
        logE(this, TAG, "splashID=${mCsjSplashAdId}")

        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)

        // The slot carries only the code id and the caller's size, with no mediation slot. timeout
        // goes unchanged into the load call below.
        val adSlot = AdSlot.Builder()
            .setCodeId(mCsjSplashAdId)//广告位id
            //期望模板广告view的大小 单位dp
            .setImageAcceptedSize(width, height)
            .build()

        //请求广告，调用开屏广告异步请求接口
        mTTAdNative.loadSplashAd(adSlot, splashAdListener(adLoadListener, this), timeout)
    }

    fun showSplashAd(mSplashContainer: FrameLayout, adShowListener: AdShowListener) {
        // Built before the null check, so it is created even when no splash ad is stored.
        val listener = splashInteractionListener(adShowListener)

        // A null ad does nothing: no log is written and adShowListener gets no callback.
        mCsjSplashAd?.run {
            setSplashAdListener(listener)
            val adView = splashView
            UIUtils.removeFromParent(adView)
            mSplashContainer.removeAllViews()
            //把SplashView 添加到ViewGroup中
            mSplashContainer.addView(adView)
        }
    }

    /**
     * 在Activity destroy时调用，销毁开屏广告
     */
    fun destroySplashAd() {
        // Like destroyRewardVideoAd, only the mediation manager is released and the field stays
        // set.
        if (mCsjSplashAd?.mediationManager != null) {
            mCsjSplashAd!!.mediationManager.destroy()
        }
    }

}
