/*
 * Tests ProfileEditVM in two ways. The first is a save round trip, checking the new nickname both
 * through the user API and in the local profile. The second covers the rules that clean and
 * validate a typed nickname. The guest's nickname is read during setup and written into the UI
 * state the way the screen supplies it, before any intent is sent.
 */
package com.syverio.profile.ui.profileedit

import androidx.test.core.app.ApplicationProvider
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Profile edit: a new nickname is saved on the server and in the local user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ServerTestApp::class)
class ProfileEditVMTest {
    private val app = ApplicationProvider.getApplicationContext<ServerTestApp>()
    private var oldName = ""

    @Before fun signInAsGuest() = runBlocking {
        // Fails the setup if registration yields no user or no nickname.
        oldName = app.auth.deviceRegister().getOrNull()!!.data!!.userDetail!!.nickName!!
    }
    @After fun stopServer() = StubServer.stop()

    @Test
    fun savingANewNicknameUpdatesServerAndLocalUser() {
        val vm = ProfileEditVM(app.user, app.common, app.localProfile)
        // As the screen does from its navigation arguments.
        vm.setUiState { copy(headUrl = "", inputNickName = oldName, updateNickName = oldName) }
        var saved = false
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // Any effect at all is taken as the save having finished.
        scope.launch { vm.uiEffectFlow.collect { saved = true } }

        runBlocking {
            vm.sendUiIntent { ProfileEditContract.UiIntent.UpdateNickName("小说迷") }
            // Save is sent after the name change within the same block, so it saves the typed
            // nickname, not the old one.
            vm.sendUiIntent { ProfileEditContract.UiIntent.Save(null) }
        }
        awaitUntil { saved }
        scope.cancel()

        // The nickname is read back from the server through the user API, then from the local
        // store below, so both copies are checked.
        assertEquals("小说迷", runBlocking { app.user.getUserInfo().getOrNull()!!.data!!.nickName })
        assertEquals("小说迷", runBlocking { app.localProfile.getCurrentUser()!!.nickName })
    }

    @Test
    fun nicknameKeepsOnlyLettersDigitsAndChineseUpToTwelve() {
        val vm = ProfileEditVM(app.user, app.common, app.localProfile)
        // Spaces, '-', '!' and '_' are dropped, while Latin letters, digits and Chinese characters
        // stay in their order.
        assertEquals("ab12书名", vm.sanitizeAndTrim("a b-1!2_书名"))
        // A twenty-character name is cut to twelve.
        assertEquals(12, vm.sanitizeAndTrim("x".repeat(20)).length)
        // One character is too short to be valid, while two is enough.
        assertFalse(ProfileEditContract.UiState(updateNickName = "a").isNameValid())
        assertTrue(ProfileEditContract.UiState(updateNickName = "ab").isNameValid())
    }
}
