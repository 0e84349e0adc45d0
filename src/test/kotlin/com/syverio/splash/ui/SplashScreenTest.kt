package com.syverio.splash.ui

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.syverio.auth.testing.RepoTestApp
import com.syverio.testing.awaitUntil
import com.syverio.common.AppBuildConfig
import com.syverio.datastore.AppStorage
import com.syverio.runtime.nav.IAppExternalNavigator
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.util.Collections

/** First start: the splash screen asks for the privacy consent, and agreeing goes on to the main page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RepoTestApp::class)
class SplashScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<RepoTestApp>()

    /** Records the navigator calls the screen makes. */
    private val navCalls = Collections.synchronizedList(mutableListOf<String>())
    private val navigator = Proxy.newProxyInstance(
        IAppExternalNavigator::class.java.classLoader, arrayOf(IAppExternalNavigator::class.java)
    ) { proxy, method, args ->
        when (method.name) {
            "equals" -> proxy === args?.get(0)
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> "navigator"
            else -> { navCalls.add(method.name); null }
        }
    } as IAppExternalNavigator

    @After
    fun unsetSiteId() = AppBuildConfig.setSiteId(-999)

    @Test
    fun agreeingToThePrivacyPolicyGoesOnToMain() {
        // A first start: no consent stored yet (the storage outlives a single test).
        AppStorage.saveIsAgreePrivacy(false)
        app.api.answer(
            "/login/registerDevice.e",
            """{"code":0,"message":"ok","data":{"token":"t1","isNewUser":0,"userDetail":{"id":"g1","status":"guest"}}}"""
        )
        app.api.answer("/site/selectByAppId.e", """{"code":0,"message":"ok","data":{"id":35}}""")
        val vm = SplashVM(app.auth, app.common, app.localProfile, app.storage, app.globalConfig, app)
        rule.setContent { SplashScreen(navigator, vm = vm) }

        rule.onNodeWithText("同意").performClick()
        awaitUntil { rule.waitForIdle(); navCalls.contains("navigateToMain") }
        assertTrue(app.storage.getIsAgreePrivacy())
    }
}
