/*
 * Turns splash-screen UI effects into calls on the shared ad helper. A global config initialises
 * ads with only its entries whose platform is android, and a user id is passed straight on. A load
 * request starts the splash ad with a callback that records a splash click event with referrer
 * ads.
 */
package com.syverio.splash.ui

import android.content.Context
import com.syverio.ad.AdHelper
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import kotlinx.coroutines.flow.FlowCollector

class SplashEffectCollector(
    private val context: Context,
    private val screenWidth: Int,
    private val screenHeight: Int,
    private val statusBarHeight: Int,
    private val navigationBarHeight: Int
):FlowCollector<SplashContract.UiEffect> {
    override suspend fun emit(effect: SplashContract.UiEffect) {
        when(effect) {
            // 收到全局配置
            is SplashContract.UiEffect.OnGlobalConfigReach -> {
                AdHelper.getInstance().init(
                    context,
                    effect.globalConfig.thirdAdConfList?.filter { it.platform == "android" }
                )
            }
            // 收到用户id
            is SplashContract.UiEffect.OnUserIdReach -> {
                AdHelper.getInstance().setUserId(effect.userId)
            }
            // 加载开屏广告
            is SplashContract.UiEffect.OnLoadSplashAd -> {
                // The timeout is SplashCountdown seconds in milliseconds (5 * 1000 = 5000). The
                // height adds both system bars, e.g. 2200 + 80 + 120 = 2400 px, so the ad gets the
                // full screen height.
                AdHelper.getInstance().loadSplashAdBySort(
                    context,
                    SplashCountdown * 1000,
                    screenWidth,
                    screenHeight + statusBarHeight + navigationBarHeight
                ) {
                    TrackManager.getInstance().track(
                        countType = CountType.Action,
                        pageCode = "splash screen",
                        code = "splashscreen_click",
                        param = mapOf(
                            "referrer" to "ads"
                        )
                    )
                }
            }
        }
    }
}
