/*
 * Wraps the mobads SDK so the app can initialise it once and then load and show reward video and
 * splash ads. init builds the SDK config from the stored app sid, marks readiness from an
 * asynchronous success callback, and then turns on device id, app list, location and storage
 * permissions. Each load method stores a new ad instance in a field, and the matching show method
 * reads that field later. SDK events are passed on to the caller's AdLoadListener and
 * AdShowListener and logged. Call setAppSid before init and setUserId before loadRewardVideoAd,
 * because both values are read only when those calls run.
 */
package com.syverio.ad.bd

import android.content.Context
import android.widget.FrameLayout
import com.baidu.mobads.sdk.api.BDAdConfig
import com.baidu.mobads.sdk.api.BDDialogParams
import com.baidu.mobads.sdk.api.MobadsPermissionSettings
import com.baidu.mobads.sdk.api.RequestParameters
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.baidu.mobads.sdk.api.SplashAd
import com.baidu.mobads.sdk.api.SplashInteractionListener
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.syverio.ad.AdLoadListener
import com.syverio.ad.AdSdkInitCallback
import com.syverio.ad.AdShowListener
import com.syverio.ad.ExtraModel
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.AppToaster
import com.syverio.common.util.logE
import com.syverio.model.common.ThirdAdConfResp

class BdAdHelper {

    /**
     * Splash instance kept from loadSplashAd until showSplashAd uses it; each load replaces the
     * reference and destroySplashAd clears it.
     */
    private var splashAd: SplashAd? = null

    /**
     * Reward video kept from load until show; showRewardVideoAd needs it non-null and ready.
     */
    private var mRewardVideoAd: RewardVideoAd? = null

    /**
     * Read only when init builds the config, so changing it after init does not affect the SDK
     * that is already running.
     */
    private var mAppSid: String = "YOUR_BAIDU_APP_SID"
    /**
     * Default reward slot; a config id overwrites it and stays in place, so a later config with a
     * null or empty id reuses the last id that was set.
     */
    private var mRewardAdId: String = "YOUR_REWARD_AD_ID"
    /**
     * Default splash slot; overwritten only by a non-blank config id, and that id then persists
     * across loads.
     */
    private var mSplashAdId: String? = "YOUR_SPLASH_AD_ID"
    /**
     * Set only in the init success callback and never reset; it gates reward video loading but not
     * splash loading.
     */
    private var initSuccess = false
    /**
     * Sent with every reward video created after it is set, through the JSON extra info.
     */
    private var mUserId = ""

    fun setAppSid(appSid: String?) = appSid?.let {
        if (appSid.isNotEmpty()) {
            mAppSid = appSid
        }
    }

    /**
     * Returns before the SDK finishes initialising, so a reward load made before the success
     * callback fails with the "not initialised" reason.
     */
    fun init(context: Context, adSdkInitCallback: AdSdkInitCallback? = null) {
        //百度广告sdk初始化
        val builder: BDAdConfig =
            BDAdConfig.Builder() // 创建一个BDAdConfig的构建器实例，用于构建不同的BDAdConfig类的实例对象
                .putExtraParam("pk_change_rc", "false") // 设置额外的公有参数
                .putExtraParam("mi_market_rc", "false") // 设置额外的公有参数
                .setAppName(AppUtils.getAppName()) // 设置应用名称
                .setAppsid(mAppSid) // 设置媒体id
                .setDialogParams( // 设置弹窗绘制参数
                    BDDialogParams.Builder() // 创建一个BDDialogParams的构建器实例，用于构建BDDialogParams参数类的实例
                        .setDlDialogType(0) // 设置应用下载时下载弹窗展示的样式
                        .setDlDialogAnimStyle(0) // 设置应用下载时下载弹窗的展示动画
                        .build() // 生成BDDialogParams的实例
                )
                .setDebug(false)
                .setWXAppid(AppBuildConfig.wXAppId)
                .setBDAdInitListener(object :
                    BDAdConfig.BDAdInitListener { //设置SDK初始化异步监听器，用于监听SDK异步初始化过程
                    // Runs asynchronously after init has returned; loadRewardVideoAd works only
                    // after this point.
                    override fun success() {
                        //sdk初始化成功
                        initSuccess = true
                        logE(TAG, "SDK初始化成功")
                        adSdkInitCallback?.onInitSuccess()
                    }

                    // Leaves initSuccess false, so every later reward load fails at once.
                    override fun fail() {
                        //sdk初始化失败
                        logE(TAG, "SDK初始化失败")
                        adSdkInitCallback?.onInitFailed()
                    }
                })
                .build(context)
        //百度sdk初始化
        builder.init()
        // 设置是否允许获取IMEI
        MobadsPermissionSettings.setPermissionReadDeviceID(true)

        // 设置是否允许获取安装列表
        MobadsPermissionSettings.setPermissionAppList(true)

        // 设置是否允许获取地理位置
        MobadsPermissionSettings.setPermissionLocation(true)

        // 设置是否允许获取储存的读写权限
        MobadsPermissionSettings.setPermissionStorage(true)
    }


    /**
     * Uses isNotEmpty, so a whitespace-only id such as "  " is accepted here, unlike
     * setSplashAdId, which rejects blank ids.
     */
    private fun setRewardAdId(adId: String?) {
        adId?.let {
            if (adId.isNotEmpty()) {
                mRewardAdId = adId
            }
        }
    }

    fun setUserId(id: String) {
        mUserId = id
    }

    /**
     * 预加载 激励视频广告
     * 若adConfig中有广告位id则使用 否则使用默认的广告位
     */
    fun loadRewardVideoAd(
        context: Context,
        adConfig: ThirdAdConfResp,
        adLoadListener: AdLoadListener,
        adShowListener: AdShowListener
    ) {
        // Fails through the load listener without creating an ad, so mRewardVideoAd keeps whatever
        // it held before.
        if (!initSuccess) {
            adLoadListener.onAdFailed("sdk未初始化")
            return
        }

        // The config id is applied before the ad is built, so the instance created below uses it.
        setRewardAdId(adConfig.adId)
        val rewardVideoAdListener: RewardVideoAd.RewardVideoAdListener =
            object : RewardVideoAd.RewardVideoAdListener {
                //激励视频广告展示
                override fun onAdShow() {
                    adShowListener.onAdShow()
                    logE(TAG, "onAdShow")
                }

                override fun onAdClick() {
                    adShowListener.onAdClick()
                    logE(TAG, "onAdClick")
                }

                //广告关闭回调
                override fun onAdClose(playScale: Float) {
                    adShowListener.onAdClose(playScale)
                    logE(TAG, "onAdClose $playScale")
                }

                // A null reason is replaced with "unknown" because the listener takes a non-null
                // string.
                override fun onAdFailed(reason: String?) {
                    //广告失败回调
                    adLoadListener.onAdFailed(reason ?: "unknown")
                    logE(TAG, "onAdFailed $reason")
                }

                //视频缓存成功回调
                override fun onVideoDownloadSuccess() {
                    // Load success is reported only once the video is cached, so the caller's
                    // onAdLoaded means the ad can play; the SDK's own onAdLoaded is only logged.
                    adLoadListener.onVideoDownloadSuccess()
                    adLoadListener.onAdLoaded()
                    logE(TAG, "onVideoDownloadSuccess")
                }

                //视频资源加载失败回调
                override fun onVideoDownloadFailed() {
                    adLoadListener.onVideoDownloadFailed()
                    logE(TAG, "onVideoDownloadFailed")
                }

                // 播放完成回调
                override fun playCompletion() {

                    adShowListener.playCompletion()
                    logE(TAG, "playCompletion")
                }

                //用户跳过广告时回调
                override fun onAdSkip(playScale: Float) {
                    adShowListener.onAdSkip(playScale)
                    logE(TAG, "onAdSkip $playScale")
                }

                //广告load完成回调
                override fun onAdLoaded() {
                    // Not passed on; the caller hears of the load from onVideoDownloadSuccess
                    // instead.
                    logE(TAG, "onAdLoaded")
                }

                //激励视频广告奖励结果返回
                override fun onRewardVerify(verify: Boolean) {
                    adShowListener.onRewardResult(verify)
                    logE(TAG, "onRewardVerify $verify")
                }
            }


        val rewardVideoAd = RewardVideoAd(context, mRewardAdId, rewardVideoAdListener)
        // The user id is wrapped in ExtraModel and serialized with Gson; a user id set after this
        // call does not reach this ad.
        rewardVideoAd.setExtraInfo(GsonUtils.toJson(ExtraModel(mUserId)))
        // Stored before load starts so that showRewardVideoAd can find it; any earlier instance is
        // dropped.
        mRewardVideoAd = rewardVideoAd
        rewardVideoAd.load()
    }

    /**
     * 展示预加载的激励视频
     */
    fun showRewardVideoAd() {
        // Covers a show with no prior load or a show after destroyRewardVideoAd; the user gets a
        // short toast.
        if (mRewardVideoAd == null) {
            AppToaster.showShort("广告加载失败，请稍后再试")
            logE(TAG, "广告为空")
            return
        }

        // isReady is false when the video is not cached, was already shown, or has expired,
        // according to the log text.
        if (mRewardVideoAd != null && !mRewardVideoAd!!.isReady) {
            AppToaster.showShort("广告加载失败，请稍后再试")
            logE(TAG, "视频广告未缓存/已展示/已过期")
            return
        }

        mRewardVideoAd?.show()
    }

    /**
     * Only drops the reference, so the next show reports that no ad is available until another
     * load runs.
     */
    fun destroyRewardVideoAd() {
        mRewardVideoAd = null
    }


    /**
     * 设置广告位id
     */
    private fun setSplashAdId(adId: String?) {
        // A null, empty or whitespace-only id keeps the previous splash slot.
        if (!adId.isNullOrBlank()) {
            mSplashAdId = adId
        }
    }


    /**
     * 加载开屏广告
     */
    fun loadSplashAd(
        context: Context,
        adConfig: ThirdAdConfResp,
        timeout: Int,
        mWidth: Int,
        mHeight: Int,
        adLoadListener: AdLoadListener,
        adShowListener: AdShowListener,
    ) {
        // Applied before the SplashAd is built below, so this load uses the new id.
        setSplashAdId(adConfig.adId)
        // 开屏广告交互回调接口
        val listener: SplashInteractionListener =
            object : SplashInteractionListener {
                /**
                 * 落地页关闭回调
                 */
                override fun onLpClosed() {
                    logE(TAG, "lp页面关闭")
                }

                /**
                 * 开屏关闭时回调
                 */
                override fun onAdDismissed() {
                    // Dismissal is reported as a close with no play scale, unlike the reward video
                    // close.
                    adShowListener.onAdClose()
                    logE(TAG, "onAdDismissed")
                }

                /**
                 * 用户点击跳过时回调
                 */
                override fun onAdSkip() {
                    adShowListener.onAdSkip()
                    logE(TAG, "onAdSkip")
                }

                /**
                 * 广告加载完成回调
                 */
                override fun onADLoaded() {
                    // Signals the caller that it can now call showSplashAd with a container.
                    adLoadListener.onAdLoaded()
                    logE(TAG, "onADLoaded")
                }

                /**
                 * 错误回调
                 * @param reason
                 */
                override fun onAdFailed(reason: String) {
                    // The reason goes to the load listener, so a failed splash shows up as a load
                    // failure.
                    adLoadListener.onAdFailed(reason)
                    logE(TAG, "onAdFailed:$reason")
                }

                /**
                 * 开屏展示时回调
                 */
                override fun onAdPresent() {
                    adShowListener.onAdShow()
                    logE(TAG, "onAdPresent")
                }

                /**
                 * 广告曝光回调
                 */
                override fun onAdExposed() {
                    // Exposure and the two cache events below are only logged and never reach the
                    // caller's listeners.
                    logE(TAG, "onAdExposed")
                }

                /**
                 * 广告点击时回调
                 */
                override fun onAdClick() {
                    adShowListener.onAdClick()
                    logE(TAG, "onAdClick")
                }

                /**
                 * 竞价开屏素材缓存后回调
                 */
                override fun onAdCacheSuccess() {

                    logE(TAG, "onAdCacheSuccess")
                }

                /**
                 * 竞价开屏素材缓存失败
                 */
                override fun onAdCacheFailed() {
                    logE(TAG, "onAdCacheFailed")
                }
            }
        //设置广告请求参数
        val requestParameters: RequestParameters = RequestParameters.Builder()
            .setHeight(mHeight)
            .setWidth(mWidth)
            .addExtra("timeout", timeout.toString())
            .addExtra("fetchAd", "false")
            .addCustExt("page_title", "标题")
            .addCustExt("AAAAAAA_汉字", "aaaaaaaaaaaa_汉字" + System.currentTimeMillis()).build();
        // Built with the current mSplashAdId and the request parameters above; the timeout is
        // passed as a string extra and the size as mWidth by mHeight.
        splashAd =
            SplashAd(context, mSplashAdId, requestParameters, listener)
        // Download dialog, privacy page, function page and permission page events are only logged.
        splashAd?.setDownloadDialogListener(object : SplashAd.SplashAdDownloadDialogListener {
            override fun adDownloadWindowShow() {
                logE(TAG, "adDownloadWindowShow")
            }

            override fun adDownloadWindowClose() {
                logE(TAG, "adDownloadWindowClose")
            }

            override fun onADPrivacyLpShow() {
                logE(TAG, "onADPrivacyLpShow")
            }

            override fun onADPrivacyLpClose() {
                logE(TAG, "onADPrivacyLpClose")
            }

            override fun onADFunctionLpShow() {
                logE(TAG, "onADFunctionLpShow")
            }

            override fun onADFunctionLpClose() {
                logE(TAG, "onADFunctionLpClose")
            }

            override fun onADPermissionShow() {
                logE(TAG, "onADPermissionShow")
            }

            override fun onADPermissionClose() {
                logE(TAG, "onADPermissionClose")
            }

        })
        // Starts the asynchronous request; results arrive through the listener above.
        splashAd?.load()
    }

    /**
     * 展示开屏广告
     * @param mSplashContainer 开屏的容器
     */
    fun showSplashAd(mSplashContainer: FrameLayout) {
        // Does nothing if no splash is loaded or it has already been destroyed.
        splashAd?.show(mSplashContainer)
    }


    /**
     * Destroys the SDK object first and then clears the reference, so a later showSplashAd does
     * nothing.
     */
    fun destroySplashAd() {
        splashAd?.let {
            it.destroy()
        }
        splashAd = null
    }

    companion object {
        /**
         * Log tag shared by every logE call in this helper.
         */
        const val TAG = "baiduAdHelper"
    }
}
