/*
 * Checks ProfileSettingVM's sign-out paths against the stub server. Log out and log off each end
 * with a success effect and leave a new guest token that differs from the one before. Effects and
 * token-clear events are collected on unconfined scopes started before the intent is sent, so
 * nothing emitted is missed. Each scope is cancelled once the awaited flag is set. The last test
 * builds a fresh DataStoreTokenManager and LocalProfileRepository over the same storage, and
 * checks that exactly one clear event is still emitted when the stored token was never read first.
 */
package com.syverio.profile.ui.setting

import androidx.test.core.app.ApplicationProvider
import com.example.myapp.core.data.DataStoreTokenManager
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.model.token.ClearTokenReason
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Settings: log out clears the session locally and signs the device in again as a guest. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ServerTestApp::class)
class ProfileSettingVMTest {
    private val app = ApplicationProvider.getApplicationContext<ServerTestApp>()

    @Before fun signInAsGuest() = runBlocking { app.auth.deviceRegister(); Unit }
    @After fun stopServer() = StubServer.stop()

    @Test
    fun logOutClearsTheSessionAndRegistersTheDeviceAgain() {
        // The admin flag is set first, so the test can see log out reset it.
        app.storage.setAdmin(true)
        // The guest token from setup, kept to compare with the token after log out.
        val before = runBlocking { app.tokenManager.getToken() }
        val vm = ProfileSettingVM(app.user, app.auth, app.localProfile, app.storage)
        var loggedOut = false
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch {
            // Only OnLogOutSuccess sets the flag, so other effects sent on the way are ignored.
            vm.uiEffectFlow.collect { if (it is ProfileSettingContract.UiEffect.OnLogOutSuccess) loggedOut = true }
        }

        runBlocking { vm.sendUiIntent { ProfileSettingContract.UiIntent.LogOut } }
        awaitUntil { loggedOut }
        scope.cancel()

        assertFalse(app.storage.isAdmin())
        val after = runBlocking { app.tokenManager.getToken() }
        // A token exists again and differs from the old one, so the device was registered anew
        // rather than the old token kept.
        assertNotNull(after)
        assertNotEquals(before, after)
    }

    @Test
    fun logOffSignsTheDeviceInAgainOnlyAfterTheOldSessionIsCleared() {
        val before = runBlocking { app.tokenManager.getToken() }
        val vm = ProfileSettingVM(app.user, app.auth, app.localProfile, app.storage)
        var cleared = false
        var loggedOff = false
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // Any token-clear event sets cleared. The wait below needs both this event and the success
        // effect.
        scope.launch { app.localProfile.observerTokenClearEvents().collect { cleared = true } }
        scope.launch {
            vm.uiEffectFlow.collect { if (it is ProfileSettingContract.UiEffect.OnLogOffSuccess) loggedOff = true }
        }

        runBlocking { vm.sendUiIntent { ProfileSettingContract.UiIntent.LogOff } }
        // The intent is taken up, then the main thread is busy (drawing, say) while the delete answers.
        ShadowLooper.idleMainLooper()
        Thread.sleep(1_000)
        // Both must have happened: the old session was cleared and the log-off reported success.
        awaitUntil { loggedOff && cleared }
        scope.cancel()

        val after = runBlocking { app.tokenManager.getToken() }
        // The token must still be present after the clear event, so a clear that wiped the new
        // guest token would fail here.
        assertNotNull(after)
        assertNotEquals(before, after)
    }

    @Test
    fun logOutRightAfterAStartStillTellsTheListeners() {
        // A new token manager holds the stored token but has not read it yet, as after a restart.
        val restarted = DataStoreTokenManager(app)
        // The repository is built on the restarted manager, so its clear events come from a
        // manager that has not read the token.
        val localProfile = LocalProfileRepository(app.db.userDao(), restarted)
        val vm = ProfileSettingVM(app.user, app.auth, localProfile, app.storage)
        // Every clear reason is recorded, so a missing or repeated event fails the equality check
        // at the end.
        val reasons = mutableListOf<ClearTokenReason>()
        var loggedOut = false
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { localProfile.observerTokenClearEvents().collect { reasons.add(it) } }
        scope.launch {
            vm.uiEffectFlow.collect { if (it is ProfileSettingContract.UiEffect.OnLogOutSuccess) loggedOut = true }
        }

        runBlocking { vm.sendUiIntent { ProfileSettingContract.UiIntent.LogOut } }
        awaitUntil { loggedOut }
        scope.cancel()

        // Exactly one event, with USER_LOGOUT as its reason.
        assertEquals(listOf(ClearTokenReason.USER_LOGOUT), reasons)
    }
}
