/*
 * Exercises teenager mode against the stub server. It opens the mode through TeenagerStep3Vm with
 * a password, phone and SMS code, closes it through TeenagerCloseVm, and reads it back through
 * TeenagerVm and the user API. openWithPassword is the shared setup. It asks the server for a
 * code, reads that code from the server's store, sends the step-3 intents in order, and waits for
 * NavigateToHome or an error. One test drives the real step-3 screen through a compose rule and
 * checks the recorded navigation call.
 */
package com.syverio.profile.ui.teenager

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.syverio.profile.testing.ServerTestApp
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.testing.recorder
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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

/** Teenager mode: opened with a password and the guardian's SMS code, closed with the password. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ServerTestApp::class)
class TeenagerModeTest {
    /**
     * Hosts a bare activity for the screen test. The view-model tests do not draw anything with
     * it.
     */
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<ServerTestApp>()
    /**
     * The phone whose SMS code the server stores. Every opening uses it.
     */
    private val phone = "13800000001"

    @Before fun signInAsGuest() = runBlocking { app.auth.deviceRegister(); Unit }
    @After fun stopServer() = StubServer.stop()

    /**
     * The mode counts as on only when the server reports ACTIVE. A failed call or null data counts
     * as off.
     */
    private fun modeOnServer(): Boolean = runBlocking { app.user.getTeenagerMode().getOrNull()?.data } == "ACTIVE"

    private fun openWithPassword(password: String) {
        runBlocking { app.user.getTeenagerSmsCode(phone) }
        // The code is read from the stub server's SMS store, so it must have been requested on the
        // line above.
        val code = StubServer.store!!.sms[phone]!!.code
        val vm = TeenagerStep3Vm(app.user)
        var home = false
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // Each effect overwrites home, so it stays true only if the latest effect is
        // NavigateToHome.
        scope.launch { vm.uiEffectFlow.collect { home = it is TeenagerStep3Contract.UiEffect.NavigateToHome } }
        runBlocking {
            // The state starts with the mode off, so the switch opens it. The password, phone and
            // code are all set before the switch is sent.
            vm.sendUiIntent { TeenagerStep3Contract.UiIntent.UpdateTeenagerMode(false) }
            vm.sendUiIntent { TeenagerStep3Contract.UiIntent.OnPwdChanged(password) }
            vm.sendUiIntent { TeenagerStep3Contract.UiIntent.OnPhoneChanged(phone) }
            vm.sendUiIntent { TeenagerStep3Contract.UiIntent.OnCodeChanged(code) }
            vm.sendUiIntent { TeenagerStep3Contract.UiIntent.SwitchTeenagerMode }
        }
        // Waits up to 20 seconds for either outcome. An error ends the wait at once, and its
        // message shows in the assertion below.
        awaitUntil(20_000) { home || vm.uiStateFlow.value.errorMsg.isNotEmpty() }
        scope.cancel()
        assertTrue("opening failed: " + vm.uiStateFlow.value.errorMsg, home)
    }

    @Test
    fun openWithPasswordThenCloseWithIt() {
        openWithPassword("1234")
        assertTrue(modeOnServer())

        val close = TeenagerCloseVm(app.user)
        var home = false
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { close.uiEffectFlow.collect { home = it is TeenagerCloseContract.UiEffect.NavigateToHome } }
        runBlocking {
            // The mode is marked on, so the switch closes it. The password must match the one used
            // to open.
            close.sendUiIntent { TeenagerCloseContract.UiIntent.UpdateTeenagerMode(true) }
            close.sendUiIntent { TeenagerCloseContract.UiIntent.OnPwdChanged("1234") }
            close.sendUiIntent { TeenagerCloseContract.UiIntent.SwitchTeenagerMode }
        }
        awaitUntil { home }
        scope.cancel()
        // Both the closing view model's state and the server must report the mode off.
        assertFalse(close.uiStateFlow.value.teenagerMode)
        assertFalse(modeOnServer())
    }

    @Test
    fun aWrongPasswordKeepsTheModeAndShowsTheError() {
        openWithPassword("1234")
        val close = TeenagerCloseVm(app.user)
        runBlocking {
            close.sendUiIntent { TeenagerCloseContract.UiIntent.UpdateTeenagerMode(true) }
            // A password other than the 1234 used to open.
            close.sendUiIntent { TeenagerCloseContract.UiIntent.OnPwdChanged("9999") }
            close.sendUiIntent { TeenagerCloseContract.UiIntent.SwitchTeenagerMode }
        }
        awaitUntil { close.uiStateFlow.value.errorMsg.isNotEmpty() }
        // The exact error text is compared.
        assertEquals("密码错误", close.uiStateFlow.value.errorMsg)
        // A failed close leaves the mode on at the server.
        assertTrue(modeOnServer())
    }

    @Test
    fun typingTheSmsCodeOnTheLastStepOpensTheMode() {
        runBlocking { app.user.getTeenagerSmsCode(phone) }
        val code = StubServer.store!!.sms[phone]!!.code
        // Navigation calls may be appended from another thread while the test polls, so the list
        // is synchronized.
        val navCalls = Collections.synchronizedList(mutableListOf<String>())
        rule.setContent {
            // The screen gets the password and phone as arguments, as if the earlier steps were
            // done. Calls on the second navigator are discarded.
            TeenagerStep3Screen(recorder<IAppExternalNavigator>(navCalls), recorder<DestinationsNavigator>(mutableListOf()),
                teenagerMode = false, password = "1234", phone = phone, vm = TeenagerStep3Vm(app.user))
        }
        // Each character of the code is typed on its own into the screen's single text field.
        // onNode fails if more than one field matches.
        code.forEach { rule.onNode(hasSetTextAction()).performTextInput(it.toString()) }
        // Completing the code must open the mode and navigate to main without any further press.
        // waitForIdle inside the poll lets compose settle before the calls are read.
        awaitUntil(20_000) { rule.waitForIdle(); "navigateToMain" in navCalls }
        assertTrue(modeOnServer())
    }

    @Test
    fun teenagerPageReadsTheModeFromTheServer() {
        openWithPassword("4321")
        // A new TeenagerVm reads the mode from the server without any intent being sent.
        val vm = TeenagerVm(app.user, app.tokenManager)
        awaitUntil { vm.uiStateFlow.value.teenagerMode }
    }
}
