/*
 * Builds LoginVM over RepoTestApp's repositories, whose FakeApi answers every request with a
 * code-0 response, and drives it only through sendUiIntent. Intents are handled asynchronously, so
 * each step waits with awaitUntil for the state it caused before asserting. The count of sms
 * requests recorded by FakeApi shows whether a code was actually sent.
 */
package com.syverio.auth.ui.login

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.syverio.auth.testing.RepoTestApp
import com.syverio.testing.awaitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The phone login screen's view model: the phone-number rule and sending the code after consent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RepoTestApp::class)
class LoginVMTest {

    private val app = ApplicationProvider.getApplicationContext<RepoTestApp>()
    /**
     * SavedStateHandle supplies the navigation arguments LoginVM reads when it is built.
     */
    private val vm = LoginVM(
        app.auth,
        app.localProfile,
        SavedStateHandle(mapOf("src" to "profile", "dst" to "profile", "backToSaveState" to true, "toastMsg" to ""))
    )

    private fun send(intent: LoginContract.UiIntent) = runBlocking { vm.sendUiIntent { intent } }

    private fun input(phone: String): LoginContract.UiState {
        send(LoginContract.UiIntent.PhoneNumberInput(phone))
        // Waiting until inputPhoneNumber echoes the typed value makes sure the returned state
        // reflects this input and not an earlier one.
        awaitUntil { vm.currentUiState.inputPhoneNumber == phone }
        return vm.currentUiState
    }

    @Test
    fun phoneNumberRule() {
        // While typing, a partial number shows no error but cannot be sent.
        input("138").let { assertTrue(it.isInputCorrect); assertFalse(it.btnEnable) }
        // Eleven digits must be 1, then 3 to 9, then nine digits.
        input("12345678901").let { assertFalse(it.isInputCorrect); assertFalse(it.btnEnable) }
        // 13800138000 is 1, then 3, then nine digits, so it passes the rule and enables the
        // button.
        input("13800138000").let { assertTrue(it.isInputCorrect); assertTrue(it.btnEnable) }
    }

    @Test
    fun codeIsSentOnlyAfterThePrivacyConsent() {
        input("13800138000")
        send(LoginContract.UiIntent.SendVerifyCode("13800138000"))
        // Without consent, sending only opens the privacy dialog; the count of 0 shows that no sms
        // request went out.
        awaitUntil { vm.currentUiState.showAgreePrivacyDialog }
        assertEquals(0, app.api.count("/login/sms.e"))

        send(LoginContract.UiIntent.ToggleAgreePrivacyPolicy(isAgree = true, byDialog = true))
        // Agreeing through the dialog must both set consent and close the dialog before the second
        // send is made.
        awaitUntil { vm.currentUiState.isAgreePrivacy && !vm.currentUiState.showAgreePrivacyDialog }
        send(LoginContract.UiIntent.SendVerifyCode("13800138000"))
        awaitUntil { app.api.count("/login/sms.e") == 1 }
    }
}
