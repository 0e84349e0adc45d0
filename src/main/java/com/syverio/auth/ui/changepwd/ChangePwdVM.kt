/*
 * Handles a password-reset screen. Intents from the MVI delegate are routed to handlers, which
 * answer with one-shot effects; the UI state stays EmptyUiState. A password change is checked
 * locally first, then sent to the user repository on the IO dispatcher. A verification-code intent
 * emits its success effect directly.
 */
package com.syverio.auth.ui.changepwd

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.EmptyUiState
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.arch.mvi.delegate.MVIVMDelegateIntentEffectImpl
import com.syverio.auth.ui.changepwd.ChangePwdContract.Effect
import com.syverio.auth.ui.changepwd.ChangePwdContract.UiIntent
import com.syverio.common.util.AppToaster
import com.syverio.data.repo.UserRepository
import com.syverio.model.request.RetrieveReq
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChangePwdVM @Inject constructor(
    private val userRepo: UserRepository,
) :
    BaseRequestVM(),
    IMVIVMDelegate<IUiState, UiIntent, Effect> by MVIVMDelegateIntentEffectImpl(
        EmptyUiState
    ) {
    init {
        // Subscribing in init means routing starts with construction, with no separate start call.
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is UiIntent.PwdChange -> executePwdChange(it)
                is UiIntent.SendVerifyCode -> executeSendVerifyCode()
            }
        }
    }

    private fun executePwdChange(pwdChange: UiIntent.PwdChange) {
        // A mismatch shows a short toast and returns early, so no request is launched.
        if (!pwdChange.pwdAreSame()) {
            AppToaster.showShort("两次输入密码不一致")
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Only success sends an effect; the empty onError sends none on failure.
            flowRequestAndCollect(
                true,
                onSuccess = { _ ->
                    sendVMUiEffect {
                        Effect.OnPwdChangeSuccess
                    }
                },
                onError = { },
            ) {
                // The reset request pairs the phone with the new password and the SMS verification
                // code.
                userRepo.retrievePwd(
                    RetrieveReq(
                        phone = pwdChange.phone,
                        pwd = pwdChange.pwd,
                        smsCode = pwdChange.verifyCode,
                    )
                )
            }
        }
    }

    private fun executeSendVerifyCode() {
        sendVMUiEffect {
            Effect.OnSendVerifyCodeSuccess
        }
    }
}
