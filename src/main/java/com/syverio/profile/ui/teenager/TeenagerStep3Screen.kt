/*
 * Renders the last verification-code step for turning teenager mode on or off, and connects it to
 * TeenagerStep3Vm through UiIntents. TeenagerStep3Screen passes its navigation arguments into the
 * view model, observes uiStateFlow, and forwards typed code, resend taps and code completion as
 * intents, while effects from uiEffectFlow are handed to a navigation collector. CodeInput keeps a
 * hidden text field that keeps taking focus back, and checks each edit against state.code before
 * sending it as OnCodeChanged. Its visible boxes draw only from state.code. Completing every digit
 * sends SwitchTeenagerMode, and TopBar supplies the back button and a title that depends on the
 * current mode.
 */
package com.syverio.profile.ui.teenager

import androidx.compose.foundation.Image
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.ColorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.profile.ui.teenager.TeenagerStep3Contract.UiIntent.ClearErrorMsg
import com.syverio.profile.ui.teenager.TeenagerStep3Contract.UiIntent.OnCodeChanged
import com.syverio.profile.ui.teenager.TeenagerStep3Contract.UiIntent.OnPhoneChanged
import com.syverio.profile.ui.teenager.TeenagerStep3Contract.UiIntent.OnPwdChanged
import com.syverio.profile.ui.teenager.TeenagerStep3Contract.UiIntent.OnStepChanged
import com.syverio.profile.ui.teenager.TeenagerStep3Contract.UiIntent.SendSms
import com.syverio.profile.ui.teenager.TeenagerStep3Contract.UiIntent.SwitchTeenagerMode
import com.syverio.profile.ui.teenager.TeenagerStep3Contract.UiIntent.UpdateTeenagerMode
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The teenagerMode, password and phone parameters are only forwarded as intents; the layout reads
 * uiState.teenagerMode and uiState.phone, not the parameters.
 */
@Composable
fun TeenagerStep3Screen(
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    teenagerMode: Boolean,
    password: String,
    phone: String,
    vm: TeenagerStep3Vm = hiltViewModel(),
) {
    val uiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    // Wraps each intent in a lambda for vm.sendUiIntent, together with the coroutine scope
    // remembered for this composition.
    fun handleIntent(intent: TeenagerStep3Contract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // Each argument effect runs on first composition and again only when that argument's value
    // changes.
    LaunchedEffect(key1 = teenagerMode) {
        handleIntent(UpdateTeenagerMode(teenagerMode))
    }
    LaunchedEffect(key1 = password) {
        handleIntent(OnPwdChanged(password))
    }
    LaunchedEffect(key1 = phone) {
        handleIntent(OnPhoneChanged(phone))
    }
    // Resetting smsSent to false right after OnStepChanged lets a later send flip it back to true
    // and re-run this effect. Without the reset the key would stay true and a second send would
    // not trigger it.
    LaunchedEffect(key1 = uiState.smsSent) {
        if (uiState.smsSent) {
            handleIntent(OnStepChanged(true))
            handleIntent(TeenagerStep3Contract.UiIntent.UpdateSmsSent(false))
        }
    }
    // Keyed on vm, so collection starts once per view model instance; every effect goes to a
    // NavigateToMainCollector built from appExternalNavigator.
    LaunchedEffect(key1 = vm) {
        vm.uiEffectFlow.collect(NavigateToMainCollector<Unit>(appExternalNavigator))
    }
    AppScaffold(
        topBar = {
            TopBar(
                title = if (uiState.teenagerMode)"关闭青少年模式" else "开启青少年模式",
                onBack = { navigator.navigateUp() },
            )
        },
        containerColor = Color.White,
    ) { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            // The step counter, with its first "3" in the highlight colour, appears only while
            // uiState.teenagerMode is false.
            if (!uiState.teenagerMode) {
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                color = Color(color = 0xFFEEC200),
                            )
                        ) {
                            append("3")
                        }
                        append("/3")
                    },
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W400,
                    letterSpacing = (-0.3).sp,
                )
            }

            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "输入收到的验证码",
                color = Color(0xFF272D38),
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = (-0.3).sp,
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The trailing lambda is onCodeComplete. It ignores the digits it receives and sends
            // SwitchTeenagerMode, relying on the OnCodeChanged that CodeInput sends just before
            // it.
            CodeInput(
                state = uiState,
                onIntent = ::handleIntent,
                masked = false,
            ) {
                handleIntent(SwitchTeenagerMode)
            }
            // With an error, 4dp + message + 3dp takes the place of the plain 24dp gap before the
            // phone line.
            if (uiState.errorMsg.isNotEmpty()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = uiState.errorMsg,
                    modifier = Modifier
                        .padding(horizontal = 67.dp)
                        .fillMaxWidth(),
                    color = Color(0xFFE63D3D),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    letterSpacing = (-0.3).sp,
                )
                Spacer(modifier = Modifier.height(3.dp))
            } else {
                Spacer(modifier = Modifier.height(24.dp))
            }
            Text(
                text = "验证码已发送至 ${uiState.phone}",
                color = Color(0xFF272D38),
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = (-0.3).sp,
            )

            Spacer(modifier = Modifier.height(12.dp))
            // While countdown is non-zero the label shows the remaining seconds in grey, and a tap
            // does nothing; only at 0 does a tap send SendSms.
            Text(
                text = if (uiState.countdown != 0) "${uiState.countdown}s后重新发送" else "重新发送",
                modifier = Modifier.debounceClick {
                    if (uiState.countdown == 0) {
                        handleIntent(SendSms)
                    }
                },
                color = if (uiState.countdown != 0) Color(0xFFA8A8A8) else Color(0xFFEEC200),
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = (-0.3).sp,
            )
        }
    }
}

/**
 * Collects a fixed-length numeric code through an invisible text field and shows it as length
 * bordered boxes. state.code is what the boxes and the edit rules use; the local TextFieldValue
 * mirrors it so the field keeps its cursor at the end.
 */
@Composable
private fun CodeInput(
    length: Int = 4,
    state: TeenagerStep3Contract.UiState,
    onIntent: (TeenagerStep3Contract.UiIntent) -> Unit,
    masked: Boolean = false,
    onCodeComplete: (String) -> Unit = {},
) {
    val requester = remember { FocusRequester() }
    var laidOut by remember { mutableStateOf(false) }
    var hasFocus by remember { mutableStateOf(false) }
    val keyboard = LocalSoftwareKeyboardController.current

    // Seeded from state.code with the cursor at the end. It is remembered without a key, so later
    // external changes arrive only through the effect below.
    var displayTextFieldValue by remember {
        mutableStateOf(
            TextFieldValue(
                text = state.code,
                selection = TextRange(state.code.length),
            )
        )
    }
    // Resyncs only when state.code differs from the field text, for example when the view model
    // clears the code. An equal value is skipped so typing does not reset the field.
    LaunchedEffect(state.code) {
        if (state.code != displayTextFieldValue.text) {
            displayTextFieldValue = TextFieldValue(
                text = state.code,
                selection = TextRange(state.code.length),
            )
        }
    }
    // Rebuilt whenever state changes, so the lambda compares against the current state.code rather
    // than an old capture.
    val onValueChange = remember(
        state, length,
        onCodeComplete, onIntent,
    ) {
        onValueChanged@{ it: TextFieldValue ->
            val code = state.code
            // The field text is compared with the committed code only by length. Longer accepts
            // the new text cut to length while there is room (code "12", field "123" -> "123";
            // code "1234", field "12345" -> "1234"). Shorter removes exactly one character from
            // code (code "123", field "" -> "12"). Equal length keeps code.
            val displayText = when {
                it.text.length > code.length -> {
                    if (code.length < length) {
                        it.text.take(length)
                    } else {
                        code
                    }
                }

                it.text.length < code.length -> {
                    code.dropLast(1)
                }

                else -> {
                    code
                }
            }
            // Uses the raw field text: any edit leaving it shorter or longer than length clears
            // the error. For example, deleting from an erroneous "1234" gives "123" and sends
            // ClearErrorMsg.
            if (it.text.length != length) onIntent(ClearErrorMsg)
            // Forcing the cursor to the end keeps every edit acting on the tail of the code.
            displayTextFieldValue = it.copy(
                text = displayText,
                selection = TextRange(displayText.length),
            )
            onIntent(OnCodeChanged(displayText))
            // This runs after the OnCodeChanged for the final digit is sent above.
            if (displayText.length == length && code.length < length) {
                onCodeComplete(displayText)
            }
        }
    }
    // Waits until the field has been positioned, so the FocusRequester is attached when focus is
    // requested.
    LaunchedEffect(key1 = laidOut) {
        if (laidOut) {
            requester.requestFocus()
        }
    }
    // Requests focus again whenever the field loses it after layout, keeping keystrokes going to
    // the hidden field.
    LaunchedEffect(key1 = laidOut, hasFocus) {
        if (laidOut && !hasFocus) {
            requester.requestFocus()
        }
    }
    // The field is 1dp, fully transparent and has a transparent cursor, so it only receives
    // keyboard input while the Row below draws the digits.
    BasicTextField(
        value = displayTextFieldValue,
        onValueChange = onValueChange,
        singleLine = true,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        cursorBrush = SolidColor(Color.Transparent),
        modifier = Modifier
            .size(1.dp)
            .alpha(0f)
            .focusRequester(
                focusRequester = requester
            )
            .onGloballyPositioned { laidOut = true }
            .onFocusChanged { hasFocus = it.isFocused }
            .onGloballyPositioned { MainScope().launch { requester.requestFocus() } }
    )
    // Tapping anywhere across the boxes, with no ripple, focuses the hidden field again and asks
    // the soft keyboard to show.
    Row(
        modifier = Modifier
            .padding(horizontal = 67.dp)
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    requester.requestFocus()
                    keyboard?.show()
                }
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Box index it maps to a character of state.code, and indexes past its end get an empty
        // string. With "12" and length 4, two boxes are filled and two are blank.
        repeat(length) {
            // Each box is 48 by 64 dp, and all boxes switch to a red border while state.errorMsg
            // is non-empty.
            Box(
                modifier = Modifier
                    .size(
                        width = 48.dp,
                        height = 64.dp
                    )
                    .border(
                        width = 1.dp,
                        color = Color(
                            if (state.errorMsg.isNotEmpty()) {
                                0xFFE63D3D
                            } else {
                                0xFFBDBDBD
                            }
                        ),
                        shape = RoundedCornerShape(10.dp),
                    ), contentAlignment = Alignment.Center
            ) {
                val content = state.code.getOrNull(
                    index = it
                )
                    ?.toString()
                    ?: ""
                // When masked, any filled box shows "*" and empty boxes stay blank.
                val text = if (masked) {
                    if (content.isNotEmpty()) {
                        "*"
                    } else {
                        content
                    }
                } else {
                    content
                }
                Text(
                    text = text, style = TextStyle(
                        fontSize = 28.sp,
                        textAlign = TextAlign.Center,
                    )
                )
            }
        }
    }
}

/**
 * Draws a back icon at the start and the title centred across the full width, padded below the
 * status bar; tapping the icon calls onBack through debounceClick.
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
            color = ColorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
