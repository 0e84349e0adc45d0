/*
 * Drives SplashVM against canned server answers set on the RepoTestApp, then runs the main looper
 * with awaitUntil until the view model's state reaches the expected navigation. The @Before method
 * gives every path a successful default, and tests that need a different answer set that path
 * again before building the view model. The flow waits for its effects to be collected, so each
 * view model gets a collector on an IO scope. That scope is cancelled after each test, and the
 * process-wide site id is reset.
 */
package com.syverio.splash.ui

import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import com.syverio.auth.testing.RepoTestApp
import com.syverio.testing.awaitUntil
import com.syverio.common.AppBuildConfig
import com.syverio.model.commontypes.SiteResourceConfigType
import com.syverio.model.token.ClearTokenReason
import com.syverio.splash.ui.SplashVM.SplashNavigationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.Collections
import java.util.concurrent.TimeUnit

/** The start flow after the privacy consent: splash resource or none, and the forced update. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RepoTestApp::class)
class SplashVMTest {

    private val app = ApplicationProvider.getApplicationContext<RepoTestApp>()
    /**
     * Synchronized because effects are added from the IO collector threads while the test thread
     * reads them in assertions.
     */
    private val effects = Collections.synchronizedList(mutableListOf<SplashContract.UiEffect>())
    /**
     * One scope holds the collectors of a test, so cancelling it in stop ends them all and none
     * outlives the test.
     */
    private val effectScope = CoroutineScope(Dispatchers.IO)

    @Before
    fun server() {
        // The stored consent lets the flow begin past the privacy step, as the class comment
        // describes.
        app.storage.saveAgreePrivacy()
        // Default guest registration gives token t1 for user g1. The failed sign-in test replaces
        // this with code 500.
        app.api.answer(
            "/login/registerDevice.e",
            """{"code":0,"message":"ok","data":{"token":"t1","isNewUser":0,"userDetail":{"id":"g1","status":"guest"}}}"""
        )
        // Site lookup and global config succeed by default. openPoints true is what makes
        // isShowPointsModule hold in the first test, and the update test replaces the site lookup
        // with code -100.
        app.api.answer("/site/selectByAppId.e", """{"code":0,"message":"ok","data":{"id":35}}""")
        app.api.answer("/conf/getGlobalConf.e", """{"code":0,"message":"ok","data":{"openPoints":true}}""")
    }

    @After
    fun stop() {
        effectScope.cancel()
        // The flow writes the site id into the process-wide AppBuildConfig; -999 is its "not set".
        AppBuildConfig.setSiteId(-999)
    }

    /** The screen collects the effects; the flow waits on them. */
    private fun startVm(): SplashVM =
        SplashVM(app.auth, app.common, app.localProfile, app.storage, app.globalConfig, app).also { vm ->
            effectScope.launch { vm.uiEffectFlow.collect { effects.add(it) } }
        }

    @Test
    fun noSplashResourceWaitsThenGoesToMain() {
        // Robolectric's SystemClock moves only as the looper is idled, so awaitUntil's 50 ms steps
        // make this a looper-time measure. The 1500 ms check therefore asserts the view model's
        // wait before Main, not wall time.
        val start = SystemClock.uptimeMillis()
        val vm = startVm()
        awaitUntil { vm.currentUiState.navigationState == SplashNavigationState.NavigateToMain }
        assertTrue(SystemClock.uptimeMillis() - start >= 1500)
        assertTrue(effects.any { it is SplashContract.UiEffect.OnUserIdReach })
        assertTrue(effects.any { it is SplashContract.UiEffect.OnGlobalConfigReach })
        assertTrue(app.storage.isShowPointsModule())
    }

    @Test
    fun bookResourceIsShownAndAClickOpensTheBook() {
        // With a splash resource answered, the flow stops on ShowSiteResource instead of going on
        // to Main. The resource carries book b1, which the click below must open.
        app.api.answer(
            "/siteResourceConf/selectBySiteId",
            """{"code":0,"message":"ok","data":{"id":"r7","sourceType":0,"imgUrl":"http://127.0.0.1/s.png",
               "book":{"bookId":"b1","bookType":"LONG"}}}"""
        )
        val vm = startVm()
        awaitUntil { vm.currentUiState.navigationState is SplashNavigationState.ShowSiteResource }
        assertEquals("http://127.0.0.1/s.png", (vm.currentUiState.navigationState as SplashNavigationState.ShowSiteResource).imgUrl)
        // The shown resource's id is kept as the last splash resource.
        assertEquals("r7", app.storage.getLastSiteResourceID(SiteResourceConfigType.Splash))

        // awaitUntil above has already idled the looper, so the intent collector is running when
        // this intent is sent.
        runBlocking { vm.sendUiIntent { SplashContract.UiIntent.OnSiteResourceClick } }
        awaitUntil { vm.currentUiState.jumpNavigationState is SplashNavigationState.NavigateToBook }
        assertEquals("b1", (vm.currentUiState.jumpNavigationState as SplashNavigationState.NavigateToBook).book.bookId)
    }

    @Test
    fun aFailedGuestSignInGoesToLogin() {
        app.api.answer("/login/registerDevice.e", """{"code":500,"message":"设备注册失败","data":null}""")
        // No user left from an earlier test, so the start signs in a guest.
        runBlocking { app.tokenManager.clearToken(ClearTokenReason.USER_LOGOUT, clearUserId = true, forbiddenEmit = true) }
        val vm = startVm()
        awaitUntil { vm.currentUiState.navigationState == SplashNavigationState.NavigateToLogin }
    }

    @Test
    fun codeMinus100ShowsTheUpdateAndStaysThere() {
        // Code -100 on the site lookup must yield ShowUpdate carrying the server's message.
        app.api.answer("/site/selectByAppId.e", """{"code":-100,"message":"发现新版本，请更新后继续使用","data":null}""")
        val vm = startVm()
        awaitUntil { vm.currentUiState.navigationState is SplashNavigationState.ShowUpdate }
        // Two 3 s looper advances around a real sleep give delayed navigation and IO work time to
        // run. The state must still equal ShowUpdate with the same message afterwards, so the flow
        // never moves past the update.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        Thread.sleep(200)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(SplashNavigationState.ShowUpdate("发现新版本，请更新后继续使用"), vm.currentUiState.navigationState)
    }
}
