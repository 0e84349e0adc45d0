/*
 * Renders a password-reset form and forwards the user's actions to ChangePwdVM as UiIntents. The
 * form has fields for phone, new password, password confirmation and verification code. The view
 * model replies through uiEffectFlow. A successful code send starts the countdown, and a
 * successful change navigates up. Each field's controller state is collected into Compose state,
 * and those values both gate the confirm button and fill the PwdChange intent. The screen itself
 * does not compare the two password entries.
 */
package com.syverio.auth.ui.changepwd

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.auth.R
import com.syverio.auth.components.AuthPhoneTextField
import com.syverio.auth.components.AuthPwdTextField
import com.syverio.auth.components.AuthVerifyCodeTextField
import com.syverio.auth.ui.changepwd.ChangePwdContract.Effect
import com.syverio.auth.ui.changepwd.ChangePwdContract.UiIntent
import com.syverio.businessui.appbar.AppCenterAlignedPageScaffold
import com.syverio.businessui.button.CommonBottomTextButton
import com.syverio.design.textfield.rememberTextFieldController
import com.syverio.design.utils.rememberCountDownManager
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

@Composable
fun ChangePwdScreen(
    navigator: DestinationsNavigator,
    vm: ChangePwdVM = hiltViewModel()
) {

    // Created at screen level rather than inside the field, so the effect collector below can
    // start it; the same instance is passed to AuthVerifyCodeTextField.
    val verifyCountDown = rememberCountDownManager(60)
    val scope = rememberCoroutineScope()

    // Keyed on vm, so collection starts once for each view model instance and is cancelled when
    // this composable leaves the composition.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect {
            when (it) {
                Effect.OnPwdChangeSuccess -> {
                    navigator.navigateUp()
                }

                Effect.OnSendVerifyCodeSuccess -> {
                    // The countdown runs in the composition's scope, so it stops when the screen
                    // is disposed.
                    verifyCountDown.start(scope)
                }
            }
        }
    }

    AppCenterAlignedPageScaffold(
        title = "找回密码",
        onNavActionClick = { navigator.navigateUp() },
    ) { paddings ->
        Box(modifier = Modifier.padding(paddings), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                //手机号
                val phoneState = rememberTextFieldController()
                // Collecting the flow as state makes typing trigger recomposition and changes the
                // LaunchedEffect keys below, which recomputes the button state.
                val currentPhoneText by phoneState.state.collectAsState()

                AuthPhoneTextField(controller = phoneState)

                //新密码
                val pwdState = rememberTextFieldController()
                val currentPwdText by pwdState.state.collectAsState()

                AuthPwdTextField(
                    controller = pwdState,
                    hint = R.string.auth_hint_please_input_pwd_rules
                )

                //确认新密码
                val pwdConfirmState = rememberTextFieldController()
                val currentPwdConfirmText by pwdConfirmState.state.collectAsState()

                AuthPwdTextField(
                    controller = pwdConfirmState,
                    hint = R.string.auth_hint_please_input_pwd_confirm
                )

                //验证码
                val verifyCodeState = rememberTextFieldController()
                val currentVerifyCodeText by verifyCodeState.state.collectAsState()

                AuthVerifyCodeTextField(
                    verifyController = verifyCodeState,
                    verifyCountDown = verifyCountDown,
                    onSendVerifyCode = {
                        vm.sendUiIntent(scope) {
                            UiIntent.SendVerifyCode
                        }
                    },
                )

                Spacer(Modifier.height(16.dp))

                // Starts false, so the button is disabled on the first frame until the effect
                // below has run.
                val bottomBtnEnable = remember { mutableStateOf(false) }
                //任一输入变化时重新计算按钮是否可用
                LaunchedEffect(
                    currentPhoneText,
                    currentPwdText,
                    currentPwdConfirmText,
                    currentVerifyCodeText
                ) {
                    // Only emptiness is checked. For example, if phone and both passwords are
                    // filled but the code is empty, the result is false. Typing a single code
                    // character relaunches the effect and yields true. Whitespace-only input
                    // counts as filled.
                    bottomBtnEnable.value = currentPhoneText.text.isNotEmpty() &&
                            currentPwdText.text.isNotEmpty() &&
                            currentPwdConfirmText.text.isNotEmpty() &&
                            currentVerifyCodeText.text.isNotEmpty()
                }

                //确认按钮
                CommonBottomTextButton(
                    text = "确认",
                    enabled = bottomBtnEnable.value,
                    onClick = {
                        vm.sendUiIntent(scope) {
                            // The delegated values are read when the button is clicked, so the
                            // intent carries each field's latest text.
                            UiIntent.PwdChange(
                                phone = currentPhoneText.text,
                                pwd = currentPwdText.text,
                                pwdAgain = currentPwdConfirmText.text,
                                verifyCode = currentVerifyCodeText.text
                            )
                        }
                    }
                )
            }
        }
    }
}
