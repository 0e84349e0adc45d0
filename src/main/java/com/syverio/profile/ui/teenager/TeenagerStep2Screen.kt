/*
 * Shows the second step of a teenager-mode flow, where the user enters a phone number that
 * TeenagerStep2Vm validates and submits. The screen forwards its navigation arguments to the view
 * model as intents, renders uiStateFlow, and sends SendSms once the number has 11 characters. When
 * the state reports smsSent, the screen clears that flag and moves to step three with the mode,
 * password and phone. A NavigateToHome effect instead hands control to the external navigator,
 * while PhoneEdit and TopBar only render and report events.
 */
package com.syverio.profile.ui.teenager

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.businessui.R as businessuiR
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteTextSpecial
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.profile.ProfileGraph
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerStep3ScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Receives teenagerMode and password from the previous step. The phone number is the only value
 * collected here, and all three travel on to step three.
 */
@Destination<ProfileGraph>
@Composable
fun TeenagerStep2Screen(
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    teenagerMode: Boolean,
    password: String,
    vm: TeenagerStep2Vm = hiltViewModel()
) {
    // Lambdas below read .value at call time, so clicks and effects see the latest state rather
    // than the value captured during composition.
    val uiState = vm.uiStateFlow.collectAsState()
    // Handed to sendUiIntent on every intent; this scope lives only as long as the screen stays in
    // composition.
    val scope = rememberCoroutineScope()

    fun handleIntent(intent: TeenagerStep2Contract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // Runs again whenever the argument changes, so the view model's mode follows the navigation
    // argument. The UI below reads the state's teenagerMode, not this argument.
    LaunchedEffect(teenagerMode) {
        handleIntent(TeenagerStep2Contract.UiIntent.UpdateTeenagerMode(teenagerMode))
    }
    LaunchedEffect(password) {
        handleIntent(TeenagerStep2Contract.UiIntent.OnPwdChanged(password))
    }
    // Keyed on the flag. When it turns true, the flag is reset before navigating so that returning
    // to this screen does not navigate a second time. The reset restarts this effect with false,
    // which does nothing.
    LaunchedEffect(uiState.value.smsSent) {
        if (uiState.value.smsSent) {
            handleIntent(
                TeenagerStep2Contract.UiIntent.UpdateSmsSent(false)
            )
            // Combines the argument values of teenagerMode and password with the phone held in
            // state.
            navigator.navigate(
                TeenagerStep3ScreenDestination(
                    teenagerMode,
                    password,
                    uiState.value.phone
                )
            )
        }
    }

    // Keyed on vm, so collection starts once per view model instance and lasts until the screen
    // leaves composition.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect {
            when (it) {
                is TeenagerStep2Contract.UiEffect.NavigateToHome -> {
                    appExternalNavigator.navigateToMain()
                }
            }
        }
    }

    // The title depends on the state's teenagerMode, showing one text when the mode is already on
    // and another when it is off.
    AppScaffold(
        containerColor = Color.White,
        topBar = {
            TopBar(
                title = if (uiState.value.teenagerMode) "关闭青少年模式" else "开启青少年模式",
                onBack = { navigator.navigateUp() }
            )
        },
        content = { padding ->
            Column(
                modifier = Modifier.padding(padding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                // The step counter appears only when the mode is off, which is the three-step
                // path.
                if (!uiState.value.teenagerMode) {
                    Text(
                        text = buildAnnotatedString {
                            // Only the current step number is highlighted, and the "/3" total
                            // keeps the default color.
                            pushStyle(SpanStyle(color = Color(0xFFEEC200)))
                            append("2")
                            pop()
                            append("/3")
                        },
                        fontSize = 20.sp,
                        fontWeight = FontWeight.W400,
                        letterSpacing = (-0.3).sp
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = if (uiState.value.teenagerMode) "输入预留的手机号" else "输入监护人手机号",
                    color = Color(0xFF272D38),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    letterSpacing = (-0.3).sp
                )

                Spacer(modifier = Modifier.height(24.dp))

                // Input longer than 11 characters is dropped, so the field shows the previous
                // number again. Any length other than 11 also clears the error. For example, 10
                // characters sends OnPhoneChanged and ClearErrorMsg, while 11 sends only
                // OnPhoneChanged, so any existing error stays. An input of 12 sends only
                // ClearErrorMsg.
                PhoneEdit(
                    phone = uiState.value.phone,
                    state = uiState.value,
                    onValueChange = { text ->
                        if (text.text.length <= 11) {
                            handleIntent(
                                TeenagerStep2Contract.UiIntent.OnPhoneChanged(text.text)
                            )
                        }
                        if (text.text.length != 11)
                            handleIntent(
                                TeenagerStep2Contract.UiIntent.ClearErrorMsg
                            )
                    }
                )

                // The error line shows only when the state holds a message, and PhoneEdit turns
                // its border red under the same condition.
                if (uiState.value.errorMsg.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(4.dp))

                    Text(
                        text = uiState.value.errorMsg,
                        modifier = Modifier
                            .padding(horizontal = 24.dp)
                            .fillMaxWidth(),
                        color = Color(0xFFE63D3D),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400,
                        letterSpacing = (-0.3).sp
                    )

                }

                Spacer(modifier = Modifier.height(48.dp))

                // Acts as the submit button and stays grey with grey text until the phone has
                // exactly 11 characters. It remains clickable in that state, but the guard below
                // ignores the tap.
                Text(
                    text = "确定",
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .fillMaxWidth()
                        .background(
                            if (uiState.value.phone.length != 11) Color(0xFFF7F7F7)
                            else colorThemeWhiteButtonBG,
                            shape = RoundedCornerShape(12.dp)
                        )
                        .padding(vertical = 15.dp)
                        .debounceClick {
                            // Checks only the length, read at tap time.
                            if (uiState.value.phone.length == 11) {
                                handleIntent(
                                    TeenagerStep2Contract.UiIntent.SendSms
                                )
                            }
                        },
                    color = if (uiState.value.phone.length != 11) Color(0xFFA8A8A8) else Color(
                        0xFF272D38
                    ),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = (-0.3).sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    )
}

/**
 * A phone input field that keeps no text of its own and always displays the phone passed in. Every
 * edit is reported through onValueChange.
 */
@Composable
private fun PhoneEdit(
    modifier: Modifier = Modifier,
    phone: String,
    state: TeenagerStep2Contract.UiState,
    onValueChange: (TextFieldValue) -> Unit
) {
    // Remembered so the same requester stays attached to the field across recompositions.
    val focusRequester = remember { FocusRequester() }

    // Rebuilt only when phone changes, always with the cursor at the end. If the caller rejects an
    // edit, phone stays the same and the old value is shown again. Cursor moves that keep the same
    // text also leave this value unchanged, so the cursor returns to the end.
    val textFieldValueState = remember(phone) {
        TextFieldValue(
            phone,
            selection = TextRange(phone.length)
        )
    }
    TextField(
        value = textFieldValueState,
        onValueChange = onValueChange,
        modifier = modifier
            .padding(horizontal = 24.dp)
            .fillMaxWidth()
            .height(52.dp)
            .border(
                width = 1.dp,
                color = Color(if (state.errorMsg.isNotEmpty()) 0xFFE63D3D else 0xFFD6D6D6),
                shape = RoundedCornerShape(12.dp)
            )
            .focusRequester(focusRequester = focusRequester)
            .onGloballyPositioned {
                // Runs each time the field is placed or moves, so the field takes focus on first
                // display. The request is posted to the main dispatcher instead of being made
                // during layout.
                MainScope().launch {
                    try {
                        // requestFocus throws when the requester is not attached to a focusable
                        // node, and that failure is ignored here.
                        focusRequester.requestFocus()
                    } catch (_: Exception) {
                    }
                }
            },
        textStyle = TextStyle(
            color = Color(0xFF272D38),
            fontSize = 16.sp,
            letterSpacing = 11.sp
        ),
        placeholder = {},
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Phone,
            imeAction = ImeAction.Next
        ),
        singleLine = true,
        maxLines = 1,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            cursorColor = colorThemeWhiteTextSpecial,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
    )
}

/**
 * The back icon is pinned to the start and the title is centred across the full width, so the icon
 * does not shift the title.
 */
@Composable
private fun TopBar(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp)
            .statusBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {

        // The back action goes through debounceClick, like the submit button, and calls the
        // supplied onBack.
        Image(
            painter = painterResource(businessuiR.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .debounceClick(
                    onClick = onBack
                )
        )

        AppText(
            modifier = Modifier.align(Alignment.Center),
            text = title,
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
