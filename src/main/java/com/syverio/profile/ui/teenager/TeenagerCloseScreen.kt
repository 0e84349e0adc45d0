/*
 * Turns the teenager-mode shutdown into a small state machine held by TeenagerCloseVm. The screen
 * reads uiState and sends a UiIntent for every tap or keystroke, and the view model answers with
 * new state or a one-off effect. uiState.step picks the prompt and the input shown, and the back
 * button walks the step down before it leaves the screen. Each input is a CodeBoxes, a hidden
 * digits-only text field drawn as a row of boxes; filling the password or the code sends
 * SwitchTeenagerMode. A NavigateToHome effect calls navigateToMain on the external navigator.
 */
package com.syverio.profile.ui.teenager

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.profile.ui.teenager.TeenagerCloseContract.UiIntent
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * 关闭青少年模式：第 1 步输入 4 位密码关闭；忘记密码时第 2 步输入预留手机号获取验证码，
 * 第 3 步输入验证码关闭。关闭成功后回到首页。
 */
@Composable
fun TeenagerCloseScreen(
    navigator: IAppExternalNavigator,
    destinationsNavigator: DestinationsNavigator,
    teenagerMode: Boolean,
    vm: TeenagerCloseVm = hiltViewModel(),
) {
    // Every new state from the view model recomposes the screen, and all step, input, error and
    // countdown values below come from this one snapshot.
    val uiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    // Single entry point for user actions: each intent is wrapped in a lambda and handed to the
    // view model together with the screen's coroutine scope, so every callback below takes the
    // same path.
    fun handleIntent(intent: UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // The navigation argument is pushed into the view model once per value.
    LaunchedEffect(key1 = teenagerMode) {
        handleIntent(UiIntent.UpdateTeenagerMode(teenagerMode))
    }
    // A sent SMS moves the phone step on to the code step; the flag is reset so the next send
    // changes the key again.
    LaunchedEffect(key1 = uiState.smsSent) {
        if (uiState.smsSent) {
            handleIntent(UiIntent.OnStepChanged(true))
            handleIntent(UiIntent.UpdateSmsSent(false))
        }
    }
    // Keyed on the view model, so collection starts when the screen appears and restarts only if a
    // different instance is passed, not on each recomposition; NavigateToHome is the one effect
    // handled.
    LaunchedEffect(key1 = vm) {
        vm.uiEffectFlow.collect {
            when (it) {
                is TeenagerCloseContract.UiEffect.NavigateToHome -> navigator.navigateToMain()
            }
        }
    }

    AppScaffold(
        topBar = {
            TopBar(
                title = "关闭青少年模式",
                onBack = {
                    // Back walks the steps first, then leaves the screen.
                    if (uiState.step > 1) {
                        // The error is cleared before stepping back so that a message from the
                        // later step does not show under the earlier input; step 3 goes back to 2,
                        // and step 2 back to 1.
                        handleIntent(UiIntent.ClearErrorMsg)
                        handleIntent(UiIntent.OnStepChanged(false))
                    } else {
                        destinationsNavigator.navigateUp()
                    }
                },
            )
        },
        containerColor = Color.White,
    ) { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(32.dp))
            // Any step other than 1 or 2 counts as the code step, matching the else branch of the
            // input below.
            Text(
                text = when (uiState.step) {
                    1 -> "输入密码以关闭青少年模式"
                    2 -> "输入预留的手机号"
                    else -> "输入收到的验证码"
                },
                color = Color(0xFF272D38),
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = (-0.3).sp,
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Only one input is composed per step, so each CodeBoxes enters composition afresh
            // when its step is reached and asks for focus again.
            when (uiState.step) {
                1 -> {
                    // The password boxes are masked; the fourth digit submits.
                    CodeBoxes(
                        value = uiState.password,
                        masked = true,
                        isError = uiState.errorMsg.isNotEmpty(),
                        onValueChange = {
                            handleIntent(UiIntent.ClearErrorMsg)
                            handleIntent(UiIntent.OnPwdChanged(it))
                        },
                        onComplete = { handleIntent(UiIntent.SwitchTeenagerMode) },
                    )
                    ErrorLine(uiState.errorMsg)
                    Text(
                        text = "忘记密码？",
                        modifier = Modifier.debounceClick {
                            // The SMS path sends no password, so the server checks the code.
                            handleIntent(UiIntent.OnPwdChanged(""))
                            handleIntent(UiIntent.ClearErrorMsg)
                            // With the password and any error cleared, the step moves forward from
                            // 1 to 2, the phone input.
                            handleIntent(UiIntent.OnStepChanged(true))
                        },
                        color = Color(0xFFEEC200),
                        fontSize = 14.sp,
                        letterSpacing = (-0.3).sp,
                    )
                }

                2 -> {
                    // Eleven narrow, unmasked boxes for the phone number; no onComplete is passed,
                    // so filling them sends nothing and the user must tap the button below.
                    CodeBoxes(
                        value = uiState.phone,
                        length = 11,
                        boxWidth = 24,
                        isError = uiState.errorMsg.isNotEmpty(),
                        onValueChange = {
                            handleIntent(UiIntent.ClearErrorMsg)
                            handleIntent(UiIntent.OnPhoneChanged(it))
                        },
                    )
                    ErrorLine(uiState.errorMsg)
                    Spacer(modifier = Modifier.height(24.dp))
                    // Ready only at exactly 11 digits, which is also the most CodeBoxes accepts;
                    // seven typed digits, for example, leave the button grey and its tap does
                    // nothing.
                    val phoneReady = uiState.phone.length == 11
                    Text(
                        text = "获取验证码",
                        modifier = Modifier
                            .padding(horizontal = 24.dp)
                            .fillMaxWidth()
                            .background(
                                if (phoneReady) colorThemeWhiteButtonBG else Color(0xFFF7F7F7),
                                shape = RoundedCornerShape(12.dp)
                            )
                            .padding(vertical = 15.dp)
                            .debounceClick {
                                // An incomplete number makes the tap a no-op; once the view model
                                // reports smsSent, the effect above moves on to step 3.
                                if (phoneReady) handleIntent(UiIntent.SendSms)
                            },
                        color = if (phoneReady) Color(0xFF272D38) else Color(0xFFA8A8A8),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    )
                }

                else -> {
                    // Four unmasked boxes for the SMS code at the default length; the fourth digit
                    // sends SwitchTeenagerMode with the password already emptied by the
                    // forgot-password tap.
                    CodeBoxes(
                        value = uiState.code,
                        isError = uiState.errorMsg.isNotEmpty(),
                        onValueChange = {
                            handleIntent(UiIntent.ClearErrorMsg)
                            handleIntent(UiIntent.OnCodeChanged(it))
                        },
                        onComplete = { handleIntent(UiIntent.SwitchTeenagerMode) },
                    )
                    ErrorLine(uiState.errorMsg)
                    // Echoes the number typed at step 2 so the user can check where the code went.
                    Text(
                        text = "验证码已发送至 ${uiState.phone}",
                        color = Color(0xFF272D38),
                        fontSize = 16.sp,
                        letterSpacing = (-0.3).sp,
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // While countdown is nonzero the label reads, for example, 42s后重新发送 in grey;
                    // at zero it becomes a resend link in the same colour as the forgot-password
                    // link.
                    Text(
                        text = if (uiState.countdown != 0) "${uiState.countdown}s后重新发送" else "重新发送",
                        modifier = Modifier.debounceClick {
                            // Taps during the countdown are dropped; at zero SendSms goes out
                            // again with the phone number still held in the state.
                            if (uiState.countdown == 0) handleIntent(UiIntent.SendSms)
                        },
                        color = if (uiState.countdown != 0) Color(0xFFA8A8A8) else Color(0xFFEEC200),
                        fontSize = 16.sp,
                        letterSpacing = (-0.3).sp,
                    )
                }
            }
        }
    }
}

/**
 * Shows a non-empty error as a centred red line with 4dp above and 12dp below it; with no error it
 * draws only a 24dp spacer, so the content below keeps a gap either way.
 */
@Composable
private fun ErrorLine(errorMsg: String) {
    if (errorMsg.isNotEmpty()) {
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = errorMsg,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth(),
            color = Color(0xFFE63D3D),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(12.dp))
    } else {
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Digits typed into a hidden field and drawn one per box; [onComplete] fires when the last box is
 * filled.
 */
@Composable
private fun CodeBoxes(
    value: String,
    onValueChange: (String) -> Unit,
    length: Int = 4,
    boxWidth: Int = 48,
    masked: Boolean = false,
    isError: Boolean = false,
    onComplete: () -> Unit = {},
) {
    // Remembered so the same requester stays attached to the hidden field across recompositions.
    val requester = remember { FocusRequester() }
    // Runs once when this input first enters composition and hands the requester to
    // requestCodeFocus.
    LaunchedEffect(Unit) {
        requestCodeFocus(requester)
    }
    // The real input: a 1dp, fully transparent field with a clear cursor and a numeric keyboard,
    // so the user types here while only the boxes are visible.
    BasicTextField(
        value = value,
        onValueChange = { text ->
            val digits = text.filter { it.isDigit() }.take(length)
            if (digits != value) {
                // Non-digits are dropped and the text is cut to length before the comparison, so
                // pasting 12a345 into four boxes gives 1234, which is forwarded and completes at
                // once; a typed letter leaves the digits equal to value, nothing is forwarded and
                // the field stays as it was.
                onValueChange(digits)
                // Fires only on a change that reaches full length, after the new value has been
                // sent; extra keystrokes on a full input equal value and are ignored, while
                // deleting and retyping the last digit fires it again.
                if (digits.length == length) onComplete()
            }
        },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
        cursorBrush = SolidColor(Color.Transparent),
        modifier = Modifier
            .size(1.dp)
            .alpha(0f)
            .focusRequester(requester)
    )
    // A tap anywhere across the boxes, drawn with no ripple, asks the hidden field for focus
    // again.
    Row(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { requester.requestFocus() }
            ),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Box i shows the i-th digit, or * when masked, with a red border while isError; text is
        // 16sp for long inputs such as the 11-digit phone and 28sp for four boxes.
        repeat(length) { index ->
            Box(
                modifier = Modifier
                    .size(width = boxWidth.dp, height = 56.dp)
                    .border(
                        width = 1.dp,
                        color = Color(if (isError) 0xFFE63D3D else 0xFFBDBDBD),
                        shape = RoundedCornerShape(10.dp),
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Positions past the typed length get an empty string, so those boxes stay blank
                // and are never masked.
                val digit = value.getOrNull(index)?.toString() ?: ""
                Text(
                    text = if (masked && digit.isNotEmpty()) "*" else digit,
                    style = TextStyle(fontSize = if (length > 4) 16.sp else 28.sp, textAlign = TextAlign.Center)
                )
            }
        }
    }
}

/**
 * Back arrow at the start and the title centred across the full width, below the status bar;
 * onBack is whatever handler the screen passes in.
 */
@Composable
private fun TopBar(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp)
            .statusBarsPadding(),
    ) {
        Image(
            painter = painterResource(com.syverio.businessui.R.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .debounceClick { onBack() },
        )
        AppText(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
