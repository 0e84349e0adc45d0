/*
 * Robolectric tests that drive AdHelper through its reward-video and splash flows, configured with
 * one or two ad entries, and check its state flows after each call. Each test builds and sets up a
 * real Activity to pass to the helper.
 */
package com.syverio.ad

import android.app.Activity
import android.widget.FrameLayout
import com.syverio.model.common.ThirdAdConfResp
import com.syverio.model.commontypes.AdSource
import com.syverio.model.commontypes.AdType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The ad paths the app runs: a reward video that unlocks, and a splash ad that shows and closes,
 * through AdHelper with the server's ad config (the SDK stand-ins answer at once).
 */
@RunWith(RobolectricTestRunner::class)
class AdHelperTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val helper = AdHelper.getInstance()

    /**
     * Reward and splash state live on the helper returned by getInstance, so both are reset after
     * every test to keep one test's outcome out of the next.
     */
    @After
    fun reset() {
        helper.resetRewardVideoAdState()
        helper.resetSplashAdState()
    }

    @Test
    fun rewardVideoWatchedToTheEndGivesTheReward() {
        helper.init(activity, listOf(ThirdAdConfResp(adType = AdType.REWARD, source = AdSource.CSJ, sort = 1, adId = "r1")))

        // With a single CSJ reward entry, loading must report success for that source before the
        // ad is shown.
        helper.loadRewardVideoAdBySort(activity)
        assertEquals(AdLoadState.Success(AdSource.CSJ), helper.rewardAdLoadState.value)

        helper.showRewardVideoAd(activity, AdSource.CSJ)
        // Read straight after showRewardVideoAd without running the looper, so the reward and the
        // close state must already be set when show returns.
        val reward = helper.rewardState.value
        assertTrue("reward after close: $reward", reward is AdRewardState.Success && reward.adId.isNotEmpty())
        assertTrue(helper.rewardAdShowState.value is AdShowState.Close)
    }

    @Test
    fun splashAdShowsAndClosesWhenItsCountdownEnds() {
        helper.init(activity, listOf(ThirdAdConfResp(adType = AdType.SPLASH, source = AdSource.BAIDU, sort = 1, adId = "s1")))

        helper.loadSplashAdBySort(activity, 5000, 1080, 2200)
        assertEquals(SplashAdState.LoadSuccess(AdSource.BAIDU), helper.splashAdState.value)

        val container = FrameLayout(activity)
        activity.setContentView(container)
        helper.showSplashAd(container, AdSource.BAIDU)
        assertEquals(SplashAdState.Show, helper.splashAdState.value)
        // Showing attaches the ad's view to the container as its only child.
        assertEquals(1, container.childCount)

        // Running the main looper's tasks due within five seconds lets the splash finish, after
        // which its state must be Close.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(SplashAdState.Close, helper.splashAdState.value)
    }

    @Test
    fun splashEntryOfAnUnknownSourceIsSkippedForTheNextOne() {
        // A source the app does not know reaches it as null.
        helper.init(activity, listOf(
            ThirdAdConfResp(adType = AdType.SPLASH, source = null, sort = 2, adId = "s0"),
            ThirdAdConfResp(adType = AdType.SPLASH, source = AdSource.BAIDU, sort = 1, adId = "s1")
        ))

        // Even with the null-source entry in the config, loading ends in success from the BAIDU
        // entry.
        helper.loadSplashAdBySort(activity, 5000, 1080, 2200)
        assertEquals(SplashAdState.LoadSuccess(AdSource.BAIDU), helper.splashAdState.value)
    }
}
