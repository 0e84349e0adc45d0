/*
 * Runs the first of three steps in turning on teenager mode, where the user picks a four-digit
 * passcode and confirming moves on to step two with the mode and passcode. State lives in
 * TeenagerStep1Vm: the screen collects uiStateFlow for display, sends every change back through
 * handleIntent, and listens on uiEffectFlow for a jump to the main screen. PasswordInput hides a
 * 1dp transparent text field that takes the keystrokes and draws the digits itself in four boxes.
 * Its lifecycle observer grabs focus on resume and drops focus and the keyboard on pause.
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
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.ColorThemeWhiteButtonBG
import com.syverio.design.theme.ColorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerStep2ScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import kotlinx.coroutines.launch

@Composable
internal fun TeenagerStep1Screen(
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    teenagerMode: Boolean,
    vm: TeenagerStep1Vm = hiltViewModel()
) {

    // Each new state from the vm recomposes the screen, so every value read from uiState below
    // reflects the latest intent the vm has processed.
    val uiState by vm.uiStateFlow.collectAsState()
    // This scope is remembered across recompositions and is cancelled when the screen leaves
    // composition; every intent sent from this screen goes through it.
    val scope = rememberCoroutineScope()

    // Every user action and effect below goes through this helper, which hands the vm a lambda
    // returning the intent along with the composition scope; PasswordInput gets it as
    // ::handleIntent.
    fun handleIntent(intent: TeenagerStep1Contract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // Keyed on the argument, so the vm's teenagerMode is set on first composition and again if the
    // caller passes a new value; step two later reads the mode from uiState, not from this
    // parameter.
    LaunchedEffect(teenagerMode) {
        handleIntent(TeenagerStep1Contract.UiIntent.UpdateTeenagerMode(teenagerMode))
    }

    // When smsSent turns true, the step change is sent first and then the flag is reset to false.
    // The reset re-keys this effect with false, which does nothing, so a later true can fire it
    // again.
    LaunchedEffect(uiState.smsSent) {
        if (uiState.smsSent) {
            handleIntent(TeenagerStep1Contract.UiIntent.OnStepChanged(true))
            handleIntent(TeenagerStep1Contract.UiIntent.UpdateSmsSent(false))
        }
    }

    // Keyed on the vm instance, so the effect flow is collected once per vm and collection stops
    // when the screen leaves composition.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect { effect ->
            when (effect) {
                is TeenagerStep1Contract.UiEffect.NavigateToHome -> {
                    // The only effect handled leaves this flow for the main screen through the
                    // external navigator rather than the local back stack.
                    appExternalNavigator.navigateToMain()
                }
            }
        }
    }

    AppScaffold(
        topBar = { TopBar(onBack = { navigator.navigateUp() }) },
        containerColor = Color.White
    ) { innerPadding ->

        Column(
            modifier = Modifier
                .padding(innerPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(16.dp))

            // 当前步骤
            Text(
                text = buildAnnotatedString {
                    // Only the "1" gets the yellow span; "/3" is appended after the span closes,
                    // so it keeps the default colour.
                    withStyle(style = SpanStyle(color = Color(0xFFEEC200))) {
                        append("1"); }; append("/3");}, fontSize = 20.sp, fontWeight = FontWeight.W400,
                letterSpacing = (-0.3).sp
            )

            Spacer(modifier = Modifier.height(16.dp))

            // 标题
            Text(
                text = "设置4位青少年密码锁", color = Color(0xFF272D38), fontSize = 16.sp,
                fontWeight = FontWeight.W400, letterSpacing = (-0.3).sp
            )

            Spacer(modifier = Modifier.height(24.dp))

            // 4位密码输入框
            PasswordInput(state = uiState,
                onIntent = ::handleIntent, pwdHidden = uiState.isPwdHidden, onComplete = {})

            Spacer(modifier = Modifier.height(36.dp))
            //下一步
            Text(
                text = "确定", modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth()
                    .background(
                        color = if (uiState.password.length != 4) Color(0xFFF7F7F7) else ColorThemeWhiteButtonBG,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(vertical = 15.dp)
                    .debounceClick {
                        // The button takes clicks at every length; its grey colours are only
                        // visual. With password "123" a tap does nothing, and with "1234" it
                        // navigates.
                        if (uiState.password.length == 4) {
                            navigator.navigate(
                                TeenagerStep2ScreenDestination.invoke(
                                    uiState.teenagerMode, uiState.password
                                )
                            )
                        }
                    },
                color = if (uiState.password.length != 4) Color(0xFFA8A8A8) else Color(0xFF272D38),
                fontSize = 16.sp, fontWeight = FontWeight.SemiBold, letterSpacing = (-0.3).sp,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(24.dp))

            // 隐藏密码
            Text(
                text = "${(if (uiState.isPwdHidden) "显示" else "隐藏")}密码",
                color = Color(0xFF272D38),
                fontSize = 13.sp, fontWeight = FontWeight.W400, letterSpacing = (-0.3).sp,
                modifier = Modifier.debounceClick {
                    // Sends the opposite of the current flag; the label above names the action a
                    // tap will take, not the current state.
                    handleIntent(
                        TeenagerStep1Contract.UiIntent.OnPwdHiddenChanged(!uiState.isPwdHidden)
                    )
                }
            )
        }
    }
}

@Composable
private fun isKeyboardVisible(): Boolean {
    // The keyboard counts as visible when the IME inset has a bottom edge above zero pixels at the
    // current density.
    val density = LocalDensity.current
    return WindowInsets.ime.getBottom(density) > 0
}

@Composable
private fun PasswordInput(
    length: Int = 4,
    state: TeenagerStep1Contract.UiState,
    onIntent: (TeenagerStep1Contract.UiIntent) -> Unit,
    pwdHidden: Boolean = true,
    onComplete: (String) -> Unit = {}
) {
    // The field, the lifecycle observer and the row's click handler all share this one requester.
    val focusRequester = remember { FocusRequester() }
    // Mirrors the field's focus so the resume handler does not request focus again when the field
    // already holds it.
    var isFocused by remember { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Rebuilt only when the vm's password changes, with the cursor placed at the end; for password
    // "12" this gives text "12" with the cursor at 2, so typing always appends.
    val textFieldValue = remember(state.password) {
        TextFieldValue(state.password, TextRange(state.password.length))
    }

    // The field is sized 1dp and fully transparent with a clear cursor; the user sees only the
    // boxes in the Row below, while this field receives input from a numeric password keyboard.
    BasicTextField(
        value = textFieldValue,
        onValueChange = { field ->
            var input = state.password
            if (field.text.length > input.length) {
                // 输入数字
                if (input.length < length) {
                    // Once the password already holds length digits, longer text is ignored and
                    // the old value is sent again unchanged. Below that, the field's whole new
                    // text is taken rather than only the last character.
                    input = field.text
                    if (input.length == length) {
                        // Fires only when the new text is exactly length long; the screen passes
                        // an empty lambda here.
                        onComplete(input)
                    }
                }
            } else if (field.text.length < input.length) {
                // Any shrink removes exactly one character from the end, whatever the field lost;
                // for "1234", a backspace sends "123".
                input = input.dropLast(1)
            }
            onIntent(TeenagerStep1Contract.UiIntent.OnPwdChanged(input))
        },
        modifier = Modifier
            .size(1.dp)
            .alpha(0f)
            .focusRequester(focusRequester)
            .onFocusChanged {
                // Updated on every focus change of the hidden field.
                isFocused = it.isFocused
            },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.NumberPassword,
            imeAction = ImeAction.Done
        ),
        singleLine = true,
        cursorBrush = SolidColor(Color.Transparent),
    )

    // Keyed on the lifecycle owner, so the observer is re-registered if the owner changes and is
    // removed on dispose.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // The focus request runs in a coroutine on the owner's lifecycleScope rather
                    // than directly in the observer callback, and only when the field is not
                    // already focused.
                    lifecycleOwner.lifecycleScope.launch {
                        if (!isFocused) {
                            focusRequester.requestFocus()
                        }
                    }
                }

                Lifecycle.Event.ON_PAUSE -> {
                    // Releasing focus and hiding the keyboard on pause keeps the keyboard from
                    // staying up while the screen is in the background; the controller may be
                    // null, hence the safe call.
                    focusRequester.freeFocus()
                    keyboardController?.hide() // 页面离开时隐藏键盘
                }

                else -> Unit
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The row is the visible tap target, since the real field cannot be seen; a tap refocuses the
    // field and shows the keyboard, with no ripple because indication is null.
    Row(modifier = Modifier
        .padding(horizontal = 67.dp)
        .fillMaxWidth()
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null
        ) {
            focusRequester.requestFocus()
            keyboardController?.show()
        },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        // One box per position. With password "12" and hiding on, boxes 0 and 1 show "*" and boxes
        // 2 and 3 are blank.
        repeat(length) { index ->
            Box(
                modifier = Modifier
                    .size(width = 48.dp, height = 64.dp)
                    .border(1.dp, Color(0xFFBDBDBD), RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.Center
            ) {
                // getOrNull gives null for positions not yet filled, and orEmpty turns that into
                // an empty string, so an empty box never shows "*".
                val digit = state.password.getOrNull(index)?.toString().orEmpty()
                val displayText = if (pwdHidden && digit.isNotEmpty()) "*" else digit
                Text(text = displayText, style = TextStyle(fontSize = 28.sp, textAlign = TextAlign.Center))
            }
        }
    }
}

/**
 * Draws the header below the status bar, with a debounced back icon pinned to the start and the
 * title centred across the full width.
 */
@Composable
private fun TopBar(onBack: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp)
            .statusBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {

        // 返回按钮
        Image(painterResource(id = R.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .debounceClick { onBack() })

        // 文字居中
        AppText(
            text = "开启青少年模式",
            color = ColorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.align(Alignment.Center)
        )
    }
}
