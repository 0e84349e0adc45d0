/*
 * Wraps two ad SDKs (CSJ and Baidu) behind one singleton that loads and shows reward, splash, feed
 * ("express"), banner and draw ads. `init` sorts the server ad configs into one list per ad type
 * and passes app ids to both SDKs. Each `load…` entry point marks its flow as Loading, resets its
 * index and start time, then calls a private loader. That loader tries one config at a time and
 * moves to the next entry from the SDK's failure callback. Results and show events reach callers
 * only through the StateFlows, and each `reset…State` clears one ad type before its next cycle.
 */
package com.syverio.ad

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.syverio.ad.bd.BdAdHelper
import com.syverio.ad.csj.CsjAdHelper
import com.syverio.common.util.Logger
import com.syverio.common.util.UIUtils
import com.syverio.common.util.logE
import com.syverio.model.common.ThirdAdConfResp
import com.syverio.model.commontypes.AdSource
import com.syverio.model.commontypes.AdType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The private constructor means the only way to get an instance is through the companion's
 * `instance` getter.
 */
class AdHelper private constructor() {
    companion object {
        private const val TAG = "AdHelper"
        @Volatile
        private var instance: AdHelper? = null
            @JvmName("instanceOrCreate")
            get() {
                return field ?: synchronized(this) {
                    field ?: AdHelper().also { instance = it }
                }
            }
        /**
         * Reading `instance` goes through the getter above, which creates the helper if needed and
         * never returns null, so the `!!` here never throws.
         */
        fun getInstance(): AdHelper {
            return instance!!
        }
    }

    /**
     * When true, every loader ignores the server lists and makes exactly one attempt with the
     * type's default source below; only this class can change it.
     */
    var debug: Boolean = false
        private set

    // 服务端广告配置列表
    private var adConfigList: List<ThirdAdConfResp> = emptyList()

    // 各类型广告配置列表
    private var rewardAdConfigList: List<ThirdAdConfResp> = emptyList()
    /**
     * Like the reward list, each per-type list is rebuilt only by a non-empty `init` and is read
     * by its loader in stored order.
     */
    private var splashAdConfigList: List<ThirdAdConfResp> = emptyList()
    private var expressAdConfigList: List<ThirdAdConfResp> = emptyList()
    private var bannerAdConfigList: List<ThirdAdConfResp> = emptyList()
    private var drawAdConfigList: List<ThirdAdConfResp> = emptyList()

    /*第三方广告SDK的管理类*/
    private val bdAdHelper = BdAdHelper()
    /**
     * Both SDK wrappers live for the whole life of the singleton, so app ids, user ids and loaded
     * ads persist across load cycles until a destroy call in a reset method.
     */
    private val csjAdHelper = CsjAdHelper()

    /*调试模式下默认的几类广告来源*/
    private val rewardAdDefault = AdSource.BAIDU
    /**
     * These are read only in debug mode. There each loader builds a one-entry list from them at
     * index -1 and an empty list afterwards, so debug loading never falls back to a second source.
     */
    private val splashAdDefault = AdSource.BAIDU
    private val expressAdDefault = AdSource.BAIDU
    private val bannerAdDefault = AdSource.BAIDU
    private val drawAdDefault = AdSource.BAIDU

    /*激励广告相关*/

    // 激励广告加载的开始时间
    private var loadRewardAdTime: Long = 0

    // 激励广告加载的权重索引
    private var loadRewardAdIndex = -1

    // 激励广告的加载状态
    internal val _rewardAdLoadState = MutableStateFlow<AdLoadState>(AdLoadState.Idle)
    /**
     * Goes Idle → Loading → Success(source) or Failed(reason). Callers take the source from
     * Success and pass it to `showRewardVideoAd`.
     */
    val rewardAdLoadState: StateFlow<AdLoadState> = _rewardAdLoadState.asStateFlow()

    // 激励广告的展示状态
    private val _rewardAdShowState = MutableStateFlow<AdShowState>(AdShowState.Idle)
    /**
     * Tracks playback events (Show, Skip, Completion, Close, Error) separately from the load
     * result and from the reward outcome.
     */
    val rewardAdShowState: StateFlow<AdShowState> = _rewardAdShowState.asStateFlow()

    // 激励广告的奖励结果
    private val _rewardState = MutableStateFlow<AdRewardState>(AdRewardState.Idle)
    /**
     * Set to Loading when the ad starts showing. It gets its final Success or Failed only on
     * close, from `cacheRewardState` and `isRewardAdSkip`.
     */
    val rewardState: StateFlow<AdRewardState> = _rewardState.asStateFlow()

    // 缓存奖励结果，在广告关闭时再发出
    var cacheRewardState: AdRewardState = AdRewardState.Idle

    // 记录激励广告是否被跳过
    var isRewardAdSkip = false

    /*开屏广告相关*/
    // 开屏广告加载的开始时间
    private var loadSplashTime: Long = 0

    // 开屏广告加载的权重索引
    private var loadSplashAdIndex = -1

    // 开屏广告当前的状态
    internal val _splashAdState = MutableStateFlow<SplashAdState>(SplashAdState.Idle)
    /**
     * `internal`, so other code in this module can also write it. Its loader emits
     * LoadSuccess(source), LoadFailed, Show and Close.
     */
    val splashAdState: StateFlow<SplashAdState> = _splashAdState.asStateFlow()

    // 开屏广告点击回调
    private var onSplashClick: (() -> Unit)? = null

    /*信息流广告相关*/
    // 信息流广告加载的时间
    private var loadExpressTime: Long = 0

    // 信息流广告加载的权重索引
    private var loadExpressAdIndex = -1

    // 信息流广告当前的状态
    private val _expressAdState = MutableStateFlow<ExpressAdState>(ExpressAdState.Idle)
    /**
     * Unlike the reward and splash states, LoadSuccess here carries no source, because feed ads
     * are always loaded and shown through the CSJ helper.
     */
    val expressAdState: StateFlow<ExpressAdState> = _expressAdState.asStateFlow()

    // 信息流广告点击回调
    private var onExpressClick: (() -> Unit)? = null

    /*banner广告相关*/

    // banner广告加载的时间
    private var loadBannerTime: Long = 0

    // banner广告加载的权重索引
    private var loadBannerAdIndex = -1

    // banner广告当前的状态
    private val _bannerAdState = MutableStateFlow<BannerAdState>(BannerAdState.Idle)
    val bannerAdState: StateFlow<BannerAdState> = _bannerAdState.asStateFlow()

    // banner广告点击回调
    private var onBannerClick: (() -> Unit)? = null

    /*draw广告相关*/

    // draw广告加载的时间
    private var loadDrawTime: Long = 0

    // draw广告加载的权重索引
    private var loadDrawAdIndex = -1

    // draw广告当前的状态
    private val _drawAdState = MutableStateFlow<DrawAdState>(DrawAdState.Idle)
    val drawAdState: StateFlow<DrawAdState> = _drawAdState.asStateFlow()

    // draw广告点击回调
    private var onDrawClick: (() -> Unit)? = null


    /**
     * 初始化广告SDK
     * @param context
     * @param adConfigList 服务端广告配置列表
     */
    fun init(context: Context, adConfigList: List<ThirdAdConfResp>?) {
        // A null or empty list keeps whatever lists a previous init set. On a first call they stay
        // empty, so every non-debug load ends at once with "no ad". The CSJ and Baidu SDKs are
        // initialised in both cases.
        if (!adConfigList.isNullOrEmpty()) {
            // The full list is stored as given, and the typed lists below are derived from it once
            // here rather than on each load.
            this.adConfigList = adConfigList
            Logger.e("广告配置=$adConfigList")
            // 从服务端广告配置列表中筛选出各类型广告配置列表
            rewardAdConfigList = this.adConfigList.filter { it.adType == AdType.REWARD }
                .sortedByDescending { it.sort }
            // Higher `sort` values are tried first. For example, splash entries with sort 3, 1 and
            // 2 are attempted in the order 3, 2, 1. The sort is stable, so entries with equal
            // values keep their server order.
            splashAdConfigList = this.adConfigList.filter { it.adType == AdType.SPLASH }
                .sortedByDescending { it.sort }
            expressAdConfigList = this.adConfigList.filter { it.adType == AdType.FEED }
                .sortedByDescending { it.sort }
            bannerAdConfigList = this.adConfigList.filter { it.adType == AdType.BANNER }
                .sortedByDescending { it.sort }
            drawAdConfigList = this.adConfigList.filter { it.adType == AdType.DRAW }
                .sortedByDescending { it.sort }

            // 设置各广告平台的appId
            this.adConfigList.forEach { resp ->
                resp.source?.let {
                    // setAppId/setAppSid is called once per config entry, across all ad types. If
                    // several entries share a source, the last call in list order is the final
                    // one. Entries with a null source are not passed to either SDK.
                    when (it) {
                        AdSource.CSJ -> {
                            csjAdHelper.setAppId(resp.appId)
                        }

                        AdSource.BAIDU -> {
                            bdAdHelper.setAppSid(resp.appId)
                        }
                    }
                }
            }
        } else {
            logE(TAG, "获取广告配置失败 接口返回为空")
        }
        // 穿山甲广告sdk初始化
        csjAdHelper.init(context, object : AdSdkInitCallback {
            override fun onInitSuccess() {
                logE(TAG, "穿山甲广告初始化成功")
            }

            override fun onInitFailed(reason: String) {
                logE(TAG, "穿山甲广告初始化失败 原因=$reason")
            }
        })
        // 百度广告sdk初始化，appSid 在上面设置后才生效
        bdAdHelper.init(context, object : AdSdkInitCallback {
            override fun onInitSuccess() {
                logE(TAG, "百度广告初始化成功")
            }

            override fun onInitFailed(reason: String) {
                logE(TAG, "百度广告初始化失败 原因=$reason")
            }
        })
    }

    /**
     * 设置用户id
     * @param userId
     */
    fun setUserId(userId: String) {
        // Both SDKs get the same id whichever source ends up serving.
        csjAdHelper.setUserId(userId)
        bdAdHelper.setUserId(userId)
    }

    // *****************激励广告相关*****************/

    /**
     * 加载激励广告，调用入口
     * @param context
     * @param timeout 超时时间，-1表示不使用，单位毫秒
     */
    fun loadRewardVideoAdBySort(context: Context, timeout: Long = -1) {
        /*激励类广告使用权重形式进行加载，依序逐层加载,需要防止重复调用*/
        if (_rewardAdLoadState.value == AdLoadState.Loading) return
        // The Loading check just above makes repeat calls during a cascade no-ops. Once the state
        // is Success, Failed or Idle, a new call restarts from the first entry.
        _rewardAdLoadState.value = AdLoadState.Loading
        // The loader pre-increments before reading, so -1 makes the first attempt use index 0.
        loadRewardAdIndex = -1
        // The timeout is measured from this moment across all attempts, not per attempt.
        loadRewardAdTime = System.currentTimeMillis()
        loadRewardVideoAd(context, timeout)
    }

    /**
     * 加载激励广告，内部递归方法
     * @param context
     * @param timeout 超时时间，-1表示不使用，单位毫秒
     */
    private fun loadRewardVideoAd(context: Context, timeout: Long) {
        // 如果是debug模式，使用固定的广告配置
        val currentList =
            if (debug) {
                // At index -1 this is the first attempt, so the single default entry is offered.
                // Any retry sees an empty list, and loading ends with "no ad".
                if (loadRewardAdIndex == -1) {
                    mutableListOf(
                        ThirdAdConfResp(
                            adType = AdType.REWARD,
                            source = rewardAdDefault
                        )
                    )
                } else {
                    emptyList()
                }
            }else{
                // An empty list here (no successful `init` yet) fails at once with "no ad".
                rewardAdConfigList
            }
        // 判断是否超时
        if (timeout > 0 && System.currentTimeMillis() - loadRewardAdTime >= timeout) {
            // Checked only before each attempt, so a load already in progress is not cut off here.
            // Example: with timeout 3000 ms, if attempt one fails at 2500 ms, attempt two still
            // starts. If it then fails at 3200 ms, the next check ends the cascade with this
            // timeout failure instead of trying entry three.
            _rewardAdLoadState.value = AdLoadState.Failed("load reward ad time out")
            logE(TAG, "加载激励广告超时")
            return
        }
        // `getOrNull` turns running past the end of the list into null, which leads to the "no ad"
        // branch below.
        val currentAdConfig = currentList.getOrNull(++loadRewardAdIndex)
        if (currentAdConfig != null) {
            // An entry with a null source is skipped: the elvis at the end of this block calls the
            // loader again for the next index.
            currentAdConfig.source?.let { source ->
                when (source) {
                    // 穿山甲激励广告
                    AdSource.CSJ -> {
                        // CSJ gets no show listener at load time; its reward show listener is
                        // attached later in `showRewardVideoAd`.
                        csjAdHelper.loadRewardVideoAd(context, currentAdConfig, object : AdLoadListener() {
                            override fun onAdLoaded() {
                                _rewardAdLoadState.value = AdLoadState.Success(source)
                            }

                            override fun onAdFailed(reason: String) {
                                //加载下一个权重
                                loadRewardVideoAd(context, timeout)
                            }
                        })
                    }
                    // 百度激励广告
                    AdSource.BAIDU -> {
                        // Baidu takes its show listener at load time, which is why
                        // `showRewardVideoAd` calls its show method without one. The listener
                        // below mirrors the CSJ one, except that Success carries no transaction
                        // id.
                        bdAdHelper.loadRewardVideoAd(context, currentAdConfig, object : AdLoadListener() {
                            override fun onAdLoaded() {
                                _rewardAdLoadState.value = AdLoadState.Success(source)
                            }

                            override fun onAdFailed(reason: String) {
                                //加载下一个权重
                                loadRewardVideoAd(context, timeout)
                            }
                        }, object : AdShowListener() {
                            override fun onVideoError() {
                                _rewardAdShowState.value = AdShowState.Error
                            }

                            override fun onAdShow() {
                                _rewardAdShowState.value = AdShowState.Show
                                // Loading here means the ad is playing and the reward outcome is
                                // still pending until close.
                                _rewardState.value = AdRewardState.Loading
                            }

                            override fun onAdClick() {

                            }

                            override fun onAdClose(playScale: Float) {
                                // Example: if `onRewardResult` cached Success, that value is
                                // emitted. If no result arrived and the user skipped, Failed(Skip)
                                // is emitted. With neither, Failed(Unknown).
                                _rewardAdShowState.value = AdShowState.Close(playScale)
                                /*没有缓存到奖励结果时，根据是否跳过判断失败类型*/
                                _rewardState.value =
                                    if (cacheRewardState is AdRewardState.Success || cacheRewardState is AdRewardState.Failed) {
                                        cacheRewardState
                                    } else {
                                        AdRewardState.Failed(
                                            if (isRewardAdSkip) {
                                                RewardFailedType.Skip
                                            } else {
                                                RewardFailedType.Unknown
                                            }
                                        )
                                    }
                            }

                            override fun playCompletion() {
                                _rewardAdShowState.value = AdShowState.Completion
                            }

                            override fun onAdSkip(playScale: Float) {
                                // This flag stays set until `resetRewardVideoAdState`, so it
                                // decides the failure type at close.
                                isRewardAdSkip = true
                                _rewardAdShowState.value = AdShowState.Skip(playScale)
                            }

                            override fun onRewardResult(
                                rewardVerify: Boolean, rewardType: Int, extraInfo: Bundle
                            ) {
                                // The result is only cached here; `rewardState` changes at close,
                                // so observers never see a reward while the ad is still on screen.
                                cacheRewardState =
                                    if (rewardVerify) AdRewardState.Success() else AdRewardState.Failed(
                                        RewardFailedType.Callback
                                    )
                            }
                        })
                    }
                }
            } ?: loadRewardVideoAd(context, timeout)
        } else {
            // Reached when every entry was tried and failed, skipped, or when the list was empty.
            _rewardAdLoadState.value = AdLoadState.Failed("no ad")
            logE(TAG, "加载激励广告权重队列轮询结束")
        }
    }

    /**
     * 显示激励广告
     * @param activity
     * @param adSource 广告来源
     */
    fun showRewardVideoAd(activity: Activity, adSource: AdSource) {
        // `adSource` should be the source from the Success load state, because each SDK can only
        // show an ad it loaded itself.
        when (adSource) {
            AdSource.CSJ -> {
                csjAdHelper.showRewardVideoAd(activity, object : AdShowListener() {
                    override fun onVideoError() {
                        _rewardAdShowState.value = AdShowState.Error
                    }

                    override fun onAdShow() {
                        _rewardAdShowState.value = AdShowState.Show
                        _rewardState.value = AdRewardState.Loading
                    }

                    override fun onAdClick() {

                    }

                    override fun onAdClose(playScale: Float) {
                        _rewardAdShowState.value = AdShowState.Close(playScale)

                        _rewardState.value =

                            if (cacheRewardState is AdRewardState.Success || cacheRewardState is AdRewardState.Failed) {
                                cacheRewardState
                            } else {
                                AdRewardState.Failed(
                                    if (isRewardAdSkip) {
                                        RewardFailedType.Skip
                                    } else {
                                        RewardFailedType.Unknown
                                    }
                                )
                            }
                    }

                    override fun playCompletion() {
                        _rewardAdShowState.value = AdShowState.Completion
                    }

                    override fun onAdSkip(playScale: Float) {
                        isRewardAdSkip = true
                        _rewardAdShowState.value = AdShowState.Skip(playScale)
                    }

                    override fun onRewardResult(
                        rewardVerify: Boolean, rewardType: Int, extraInfo: Bundle
                    ) {

                        // On success, the transaction id is read from the extras under "transId",
                        // with an empty string when absent.
                        cacheRewardState =

                            if (rewardVerify) AdRewardState.Success(extraInfo.getString("transId", "")) else AdRewardState.Failed(
                                RewardFailedType.Callback
                            )

                    }
                })
            }

            AdSource.BAIDU -> {
                // Its events arrive through the listener passed in `loadRewardVideoAd`.
                bdAdHelper.showRewardVideoAd()
            }
        }
    }

    /**
     * 重置激励状态
     */
    fun resetRewardVideoAdState() {
        // Both SDKs' reward ads are released whichever one served, then all four reward states
        // return to their initial values.
        csjAdHelper.destroyRewardVideoAd()
        bdAdHelper.destroyRewardVideoAd()

        _rewardAdLoadState.value = AdLoadState.Idle

        _rewardAdShowState.value = AdShowState.Idle

        _rewardState.value = AdRewardState.Idle
        // Without this, a cached result and the skip flag would carry into the next play. A
        // previous Success would be emitted again on the next close even if no reward came.
        cacheRewardState = AdRewardState.Idle

        isRewardAdSkip = false

    }

    // *****************开屏广告相关*****************/
    /**
     * 加载开屏广告，调用入口
     * @param context
     * @param timeout 超时时间，-1表示不使用，单位毫秒
     * @param width 广告容器宽度
     */
    fun loadSplashAdBySort(
        context: Context,
        timeout: Int = -1,
        width: Int = UIUtils.getScreenWidthInPx(context),
        height: Int = UIUtils.getScreenHeightInPx(context) + UIUtils.getStatusBarHeight(context),
        onSplashClick: (() -> Unit)? = null
    ) {
        /*开屏类广告使用权重形式进行加载，依序逐层加载,需要防止重复调用*/
        if (_splashAdState.value == SplashAdState.Loading) return
        // The Loading check just above blocks duplicate splash cascades. The default height adds
        // the status bar height to the screen height.
        _splashAdState.value = SplashAdState.Loading
        loadSplashAdIndex = -1
        loadSplashTime = System.currentTimeMillis()
        // The parameter shadows the field, hence `this.`. Click callbacks later read the field, so
        // it keeps this lambda until `resetSplashAdState` clears it.
        this.onSplashClick = onSplashClick
        loadSplashAd(context, timeout, width, height)
    }

    /**
     * 加载开屏广告，内部递归方法
     * @param context
     * @param timeout 超时时间，-1表示不使用，单位毫秒
     * @param width 广告容器宽度
     */
    private fun loadSplashAd(
        context: Context, timeout: Int, width: Int,
        height: Int,
    ) {
        // 如果是debug模式，使用固定的广告配置
        val currentList =
            if (debug) {
                if (loadSplashAdIndex == -1) {
                    mutableListOf(
                        ThirdAdConfResp(
                            adType = AdType.SPLASH,
                            source = splashAdDefault
                        )
                    )
                } else {
                    emptyList()
                }
            }else{
                splashAdConfigList
            }
        if (timeout > 0 && System.currentTimeMillis() - loadSplashTime >= timeout) {
            _splashAdState.value = SplashAdState.LoadFailed
            logE(TAG, "加载开屏广告超时")
            return
        }
        // Same cascade as the reward loader: the index advances once per attempt, a null source
        // skips to the next entry, and running past the end gives LoadFailed.
        val currentAdConfig = currentList.getOrNull(++loadSplashAdIndex)
        if (currentAdConfig != null) {
            currentAdConfig.source?.let { source ->
                when (source) {
                    AdSource.CSJ -> {
                        // Unlike the other loaders, splash also hands the timeout to each SDK load
                        // call.
                        csjAdHelper.loadSplashAd(context, currentAdConfig,
                            timeout,
                            width,
                            height, object : AdLoadListener() {
                                override fun onAdLoaded() {
                                    _splashAdState.value = SplashAdState.LoadSuccess(source)

                                }

                                override fun onAdFailed(reason: String) {
                                    //加载下一个权重
                                    loadSplashAd(context, timeout, width, height)
                                }
                            })
                    }

                    AdSource.BAIDU -> {
                        bdAdHelper.loadSplashAd(context, currentAdConfig,
                            timeout,
                            width,
                            height, object : AdLoadListener() {
                                override fun onAdLoaded() {
                                    _splashAdState.value = SplashAdState.LoadSuccess(source)

                                }

                                override fun onAdFailed(reason: String) {
                                    //加载下一个权重
                                    loadSplashAd(context, timeout, width, height)
                                }
                            }, object : AdShowListener() {
                                override fun onAdShow() {
                                    _splashAdState.value = SplashAdState.Show
                                }

                                // The field is read when the click happens, not when the load
                                // starts, so a later `loadSplashAdBySort` or reset changes which
                                // callback runs.
                                override fun onAdClick() {
                                    /*跳转到落地页，切后台的状态才会返回*/
                                    onSplashClick?.invoke()

                                }

                                override fun onAdClose(playScale: Float) {
                                    _splashAdState.value = SplashAdState.Close
                                }
                            })
                    }
                }
            } ?: loadSplashAd(context, timeout, width, height)
        } else {
            // Splash failures carry no reason, so the timeout and the end of the list both yield
            // the same LoadFailed state.
            _splashAdState.value = SplashAdState.LoadFailed
            logE(TAG, "加载开屏广告权重队列轮询结束")
        }
    }

    /**
     * 显示开屏广告
     * @param mSplashContainer 广告容器
     * @param adSource 广告来源
     */
    fun showSplashAd(mSplashContainer: FrameLayout, adSource: AdSource) {
        when (adSource) {
            AdSource.CSJ -> {
                // The CSJ splash listener is attached at show time; the Baidu one was attached
                // during load.
                csjAdHelper.showSplashAd(mSplashContainer, object : AdShowListener() {
                    override fun onAdShow() {
                        _splashAdState.value = SplashAdState.Show
                    }

                    override fun onAdClick() {
                        /*跳转到落地页，切后台的状态才会返回*/
                        onSplashClick?.invoke()

                    }

                    override fun onAdClose(playScale: Float) {
                        _splashAdState.value = SplashAdState.Close
                    }
                })
            }

            AdSource.BAIDU -> {
                // Baidu splash events arrive through the listener passed in `loadSplashAd`.
                bdAdHelper.showSplashAd(mSplashContainer)
            }
        }
    }

    /**
     * 重置开屏广告状态
     */
    fun resetSplashAdState() {
        // Both SDKs' splash ads are destroyed and the click callback is dropped, so a stale lambda
        // cannot fire after the reset.
        csjAdHelper.destroySplashAd()
        bdAdHelper.destroySplashAd()
        _splashAdState.value = SplashAdState.Idle
        onSplashClick = null
    }


    // *****************自定义信息流渲染广告相关*****************/

    /**
     * 加载信息流自渲染广告，调用入口，对应穿山甲express广告
     * @param context
     * @param timeout 超时时间，-1表示不使用，单位毫秒
     * @param width 广告容器宽度
     */
    fun loadMineExpressAd(
        context: Context, timeout: Int = -1, width: Int, height: Int, onExpressClick: (() -> Unit)? = null
    ) {
        /*信息流广告使用权重形式进行加载，依序逐层加载,需要防止重复调用*/
        if (_expressAdState.value == ExpressAdState.Loading) return
        // Guards against duplicate feed cascades the same way as the reward and splash entry
        // points.
        _expressAdState.value = ExpressAdState.Loading
        loadExpressAdIndex = -1
        loadExpressTime = System.currentTimeMillis()
        this.onExpressClick = onExpressClick
        loadExpressAd(context, timeout, width, height)
    }

    /**
     * 加载信息流自渲染广告，内部递归方法
     * @param context
     * @param timeout 超时时间，-1表示不使用，单位毫秒
     * @param width 广告容器宽度
     */
    private fun loadExpressAd(context: Context, timeout: Int, width: Int, height: Int) {
        // 如果是debug模式，使用固定的广告配置
        val currentList =
            if (debug) {
                if (loadExpressAdIndex == -1) {
                    mutableListOf(
                        ThirdAdConfResp(
                            adType = AdType.FEED,
                            source = expressAdDefault
                        )
                    )
                } else {
                    emptyList()
                }
            }else{
                expressAdConfigList
            }

        // 判断是否超时
        if (timeout > 0 && System.currentTimeMillis() - loadExpressTime >= timeout) {
            _expressAdState.value = ExpressAdState.LoadFailed
            logE(TAG, "加载信息流广告超时")
            return
        }

        val currentAdConfig = currentList.getOrNull(++loadExpressAdIndex)
        currentAdConfig?.let {
            // Every feed entry is loaded through the CSJ helper; the entry's `source` is not
            // checked here. Only `width` is passed on, and `height` is carried only into the retry
            // call.
            csjAdHelper.loadExpressAd(context, currentAdConfig, width, object : AdLoadListener() {
                override fun onAdLoaded() {
                    _expressAdState.value = ExpressAdState.LoadSuccess
                }

                override fun onAdFailed(reason: String) {
                    //加载下一个权重
                    loadExpressAd(context, timeout, width, height)
                }
            })
        } ?: run {
            // Reached by running past the last entry, including at once when the list is empty.
            _expressAdState.value = ExpressAdState.LoadFailed
            logE(TAG, "加载信息流广告权重队列轮询结束")
        }
    }

    /**
     * 显示信息流自渲染广告
     * @param expressContainer 广告容器
     */
    fun showExpressAd(expressContainer: FrameLayout) {
        // Assumes a feed ad was loaded by the CSJ helper; state changes come only from this
        // listener.
        csjAdHelper.showExpressAd(expressContainer, object : AdShowListener() {
            override fun onAdShow() {
                _expressAdState.value = ExpressAdState.Show
            }

            override fun onAdClick() {
                /*跳转到落地页，切后台的状态才会返回*/

                onExpressClick?.invoke()
            }

            override fun onAdClose(playScale: Float) {
                _expressAdState.value = ExpressAdState.Close
            }
        })
    }


    /**
     * 重置信息流广告状态
     */
    fun resetExpressAdState() {
        // Only the CSJ feed ad is destroyed, since only the CSJ helper is used for this type.
        csjAdHelper.destroyExpressAd()
        _expressAdState.value = ExpressAdState.Idle
        onExpressClick = null
    }


    // *****************自定义banner渲染广告相关*****************/

    /**
     * 加载banner自渲染广告，调用入口，对应穿山甲banner广告
     * @param context
     * @param timeout 超时时间，-1表示不使用，单位毫秒
     * @param width 广告容器宽度
     */
    fun loadBannerAdBook(
        context: Context, timeout: Int = -1, width: Int = UIUtils.getScreenWidthInPx(context),
        onBannerClick: (() -> Unit)? = null
    ) {
        /*banner广告使用权重形式进行加载，依序逐层加载,需要防止重复调用*/
        if (_bannerAdState.value == BannerAdState.Loading) return
        // Resets the banner cascade; the default width is the full screen width in pixels.
        _bannerAdState.value = BannerAdState.Loading
        loadBannerAdIndex = -1
        loadBannerTime = System.currentTimeMillis()
        this.onBannerClick = onBannerClick
        loadBannerAd(context, timeout, width)
    }

    /**
     * 加载banner自渲染广告，内部递归方法
     * @param context
     * @param timeout 超时时间，-1表示不使用，单位毫秒
     * @param width 广告容器宽度
     */
    private fun loadBannerAd(context: Context, timeout: Int, width: Int) {
        // 如果是debug模式，使用固定的广告配置
        val currentList =
            if (debug) {
                if (loadBannerAdIndex == -1) {
                    mutableListOf(
                        ThirdAdConfResp(
                            adType = AdType.BANNER,
                            source = bannerAdDefault
                        )
                    )
                } else {
                    emptyList()
                }
            }else{
                bannerAdConfigList
            }

        // 判断是否超时
        if (timeout > 0 && System.currentTimeMillis() - loadBannerTime >= timeout) {
            _bannerAdState.value = BannerAdState.LoadFailed
            logE(TAG, "加载信息流广告超时")
            return
        }

        val currentAdConfig = currentList.getOrNull(++loadBannerAdIndex)
        currentAdConfig?.let {
            // As with feed ads, every banner entry goes to the CSJ helper regardless of its
            // `source`.
            csjAdHelper.loadBannerAd(context, currentAdConfig, width, object : AdLoadListener() {
                override fun onAdLoaded() {
                    _bannerAdState.value = BannerAdState.LoadSuccess
                }

                override fun onAdFailed(reason: String) {
                    //加载下一个权重
                    loadBannerAd(context, timeout, width)
                }
            })
        } ?: run {
            _bannerAdState.value = BannerAdState.LoadFailed
            logE(TAG, "加载信息流广告权重队列轮询结束")
        }
    }

    /**
     * 显示banner自渲染广告
     * @param bannerContainer 广告容器
     */
    fun showBannerAd(
        bannerContainer: FrameLayout
    ) {


        // Show, click and close for banners all come through this CSJ listener; clicks run the
        // lambda stored by `loadBannerAdBook`.
        csjAdHelper.showBannerAd(bannerContainer, object : AdShowListener() {
            override fun onAdShow() {
                _bannerAdState.value = BannerAdState.Show
            }

            override fun onAdClick() {
                /*跳转到落地页，切后台的状态才会返回*/
                onBannerClick?.invoke()
            }

            override fun onAdClose(playScale: Float) {
                _bannerAdState.value = BannerAdState.Close

            }
        })
    }

    /**
     * 重置banner广告状态
     */
    fun resetBannerAdState() {
        // Clears the CSJ banner, its state and its click callback together, so the next
        // `loadBannerAdBook` starts clean.
        csjAdHelper.destroyBannerAd()
        _bannerAdState.value = BannerAdState.Idle
        onBannerClick = null
    }


    // *****************自定义draw渲染广告相关*****************/

    /**
     * 加载draw自渲染广告，调用入口，对应穿山甲draw广告
     * @param context
     * @param timeout 超时时间，-1表示不使用，单位毫秒
     * @param width 广告容器宽度
     */
    fun loadDrawAd(
        context: Context,
        timeout: Int = -1,
        width: Int,
        height: Int,
        onDrawClick: (() -> Unit)? = null
    ) {
        /*draw广告使用权重形式进行加载，依序逐层加载,需要防止重复调用*/
        if (_drawAdState.value == DrawAdState.Loading) return
        _drawAdState.value = DrawAdState.Loading
        loadDrawAdIndex = -1
        loadDrawTime = System.currentTimeMillis()
        this.onDrawClick = onDrawClick
        // This call resolves to the private four-argument overload, not back to this method:
        // Kotlin prefers the candidate that needs no default arguments.
        loadDrawAd(context, timeout, width, height)
    }

    /**
     * 加载draw自渲染广告，内部递归方法
     * @param context
     * @param timeout 超时时间，-1表示不使用，单位毫秒
     * @param width 广告容器宽度
     */
    private fun loadDrawAd(context: Context, timeout: Int, width: Int, height: Int) {
        // 如果是debug模式，使用固定的广告配置
        val currentList =
            if (debug) {
                if (loadDrawAdIndex == -1) {
                    mutableListOf(
                        ThirdAdConfResp(
                            adType = AdType.DRAW,
                            source = drawAdDefault
                        )
                    )
                } else {
                    emptyList()
                }
            }else{
                drawAdConfigList
            }

        // 判断是否超时
        if (timeout > 0 && System.currentTimeMillis() - loadDrawTime >= timeout) {
            _drawAdState.value = DrawAdState.LoadFailed
            logE(TAG, "加载draw流广告超时")
            return
        }

        val currentAdConfig = currentList.getOrNull(++loadDrawAdIndex)
        currentAdConfig?.let {
            // Draw ads pass both width and height to the CSJ helper, and every entry is loaded
            // there whatever its source.
            csjAdHelper.loadDrawAd(context, currentAdConfig, width, height, object : AdLoadListener() {
                override fun onAdLoaded() {
                    _drawAdState.value = DrawAdState.LoadSuccess
                }

                override fun onAdFailed(reason: String) {
                    //加载下一个权重
                    loadDrawAd(context, timeout, width, height)
                }
            })
        } ?: run {
            // Reached by running past the last draw entry, including at once when the list is
            // empty.
            _drawAdState.value = DrawAdState.LoadFailed
            logE(TAG, "加载draw流广告权重队列轮询结束")
        }
    }

    /**
     * 显示draw自渲染广告
     * @param drawContainer 广告容器
     */
    fun showDrawAd(
        drawContainer: FrameLayout
    ) {
        // Draw show events update only `drawAdState`; clicks invoke the lambda stored by the
        // public `loadDrawAd`.
        csjAdHelper.showDrawAd(drawContainer, object : AdShowListener() {
            override fun onAdShow() {
                _drawAdState.value = DrawAdState.Show
            }

            override fun onAdClick() {
                /*跳转到落地页，切后台的状态才会返回*/
                onDrawClick?.invoke()
            }

            override fun onAdClose(playScale: Float) {
                _drawAdState.value = DrawAdState.Close
            }
        })
    }

    /**
     * 重置draw广告状态
     */
    fun resetDrawAdState() {
        // Destroys the CSJ draw ad and returns the state to Idle, which also lets the next
        // `loadDrawAd` pass its Loading guard.
        csjAdHelper.destroyDrawAd()
        _drawAdState.value = DrawAdState.Idle
        onDrawClick = null
    }


}
