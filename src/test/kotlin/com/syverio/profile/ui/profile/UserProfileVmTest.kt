/*
 * Loads another user's profile through UserProfileVm backed by the stub server. It then checks
 * that a guest's follow request becomes a GoToLogin effect and stores no follow. The guest's own
 * user id is kept from setup, so the server's follow records can be searched for it.
 */
package com.syverio.profile.ui.profile

import androidx.test.core.app.ApplicationProvider
import com.syverio.model.commontypes.PageLoadState
import com.syverio.profile.testing.ServerTestApp
import com.syverio.testing.awaitUntil
import com.syverio.stubserver.StubServer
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

/** Another user's profile: it loads, and following it needs a logged-in (phone-bound) user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ServerTestApp::class)
class UserProfileVmTest {
    private val app = ApplicationProvider.getApplicationContext<ServerTestApp>()

    private var me = ""

    @Before fun signInAsGuest() = runBlocking {
        // The !! chain fails the setup if registration returns no user id.
        me = app.auth.deviceRegister().getOrNull()!!.data!!.userDetail!!.id
    }
    @After fun stopServer() = StubServer.stop()

    @Test
    fun profileLoadsAndAGuestIsSentToLoginInsteadOfFollowing() {
        val vm = UserProfileVm(app.user, app.localProfile)
        var toLogin = false
        // Unconfined starts the collector at once on the calling thread, so it is listening before
        // any intent is sent.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // Each effect overwrites toLogin, so it is true only while the latest effect is GoToLogin.
        scope.launch { vm.uiEffectFlow.collect { toLogin = it is UserProfileContract.UiEffect.GoToLogin } }

        runBlocking { vm.sendUiIntent { UserProfileContract.UiIntent.OnLoadUserInfo("10001") } }
        awaitUntil { vm.uiStateFlow.value.pageLoadState == PageLoadState.Success }
        // The stub server's data holds user 10001 with this nickname.
        assertEquals("Mira", vm.uiStateFlow.value.userInfo?.nickName)

        runBlocking { vm.sendUiIntent { UserProfileContract.UiIntent.OnFollowUser("10001") } }
        awaitUntil { toLogin }
        scope.cancel()
        // No follow record carries the guest's id, so the follow was not stored for a guest.
        assertTrue(StubServer.store!!.follows.values.none { it.userId == me })
    }
}
