/*
 * Checks that LogoutViewModel emits ForceLogout when the token is cleared for a forced logout,
 * even though the guest sign-in that follows fails. RepoTestApp's api is set to answer device
 * registration with an error. A token is saved so there is something to clear, and the clear runs
 * on an IO scope while effects are being collected.
 */
package com.syverio.runtime.auth

import androidx.test.core.app.ApplicationProvider
import com.syverio.auth.testing.RepoTestApp
import com.syverio.model.token.ClearTokenReason
import com.syverio.testing.awaitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

/** A forced logout: the app signs in a guest again and shows the logout dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RepoTestApp::class)
class LogoutViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<RepoTestApp>()

    @Test
    fun aForcedLogoutShowsTheDialogAlsoWhenTheGuestSignInFails() {
        // Device registration answers code 500, so the guest sign-in after the clear fails.
        app.api.answer("/login/registerDevice.e", """{"code":500,"message":"设备注册失败","data":null}""")
        runBlocking { app.tokenManager.saveToken("t1", "u1") }
        val vm = LogoutViewModel(app.auth, app.tokenManager)
        // The collector appends on an IO thread while the test polls, so the list is synchronized.
        val effects = Collections.synchronizedList(mutableListOf<LogoutContract.UiEffect>())
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { vm.uiEffectFlow.collect { effects.add(it) } }
        scope.launch { app.tokenManager.clearToken(ClearTokenReason.FORCE_LOGOUT) }
        // The dialog effect must arrive despite the failed sign-in.
        awaitUntil { LogoutContract.UiEffect.ForceLogout in effects }
        scope.cancel()
    }
}
