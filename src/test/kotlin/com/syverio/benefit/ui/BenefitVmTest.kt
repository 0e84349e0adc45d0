/*
 * Runs BenefitVm against ServerTestApp, whose repositories talk to StubServer; the server is
 * stopped after each test. The guest registration in @Before stores a token in tokenManager. The
 * test checks that the view model hands that same token to the page, and that clearToken then
 * empties the stored token and asks for login.
 */
package com.syverio.benefit.ui

import androidx.test.core.app.ApplicationProvider
import com.syverio.businessui.tts.NovelPlayerController
import com.syverio.profile.testing.ServerTestApp
import com.syverio.testing.awaitUntil
import com.syverio.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The benefit H5 page's view model: the page gets the session token; an expired token sends to login. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ServerTestApp::class)
class BenefitVmTest {
    private val app = ApplicationProvider.getApplicationContext<ServerTestApp>()

    /**
     * deviceRegister's result is dropped, and the trailing Unit makes the method return Unit, as
     * JUnit needs.
     */
    @Before fun signInAsGuest() = runBlocking { app.auth.deviceRegister(); Unit }
    @After fun stopServer() = StubServer.stop()

    @Test
    fun pageGetsTheTokenAndAnExpiredTokenLeadsToLogin() {
        // tokenManager fills two of the constructor's parameters.
        val vm = BenefitVm(app.localProfile, app.tokenManager, app.user, app.tokenManager, NovelPlayerController(app, app.storage))
        val token = runBlocking { app.tokenManager.getToken() }
        assertNotNull(token)

        runBlocking { vm.sendUiIntent { BenefitContract.UiIntent.GetToken } }
        awaitUntil { vm.uiStateFlow.value.token != null }
        assertEquals(token, vm.uiStateFlow.value.token)

        // The page reports TOKEN_EXPIRED through the JS bridge.
        vm.clearToken()
        awaitUntil { vm.uiStateFlow.value.navigateToLogin }
        // The stored token itself must be cleared, not only the UI state.
        assertTrue(runBlocking { app.tokenManager.getToken() }.isNullOrEmpty())
    }
}
