/*
 * Draws a phone-number login screen and turns each user action into a LoginContract.UiIntent that
 * goes to the view model. LoginScreen collects vm.uiStateFlow, passes its current value to the
 * stateless LoginContent, and hands one-shot effects from vm.uiEffectFlow to
 * LoginScreenEffectCollector. LoginContent lays out the back icon, the greeting, the phone form,
 * the one-key login entry and the privacy line. While state.showAgreePrivacyDialog is set it also
 * shows a dialog whose text links are found by tap offset. Back handling and the one-key login
 * destination both depend on vm.navArgs.
 */
package com.syverio.auth.ui.login

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Surface
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.auth.components.AuthPrivacyPolicyText
import com.syverio.design.dialog.AppAlertDialog
import com.syverio.design.dialog.AppButtonStyle
import com.syverio.design.dialog.AppDialogStyle
import com.syverio.design.modifier.debounceClick
import com.syverio.design.textfield.NoPaddingTextField
import com.syverio.design.theme.color10
import com.syverio.design.theme.colorF7
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteTextSpecial
import com.syverio.design.utils.AnnotatedStringTag
import com.syverio.design.utils.AnnotatedStringType
import com.syverio.design.utils.addClickableText
import com.syverio.design.utils.getOffsetAnnotations
import com.syverio.designsys.text.AppText
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginDst
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * Wires the view model, the external navigator and the destination navigator into LoginContent.
 * The screen reads but never changes vm.navArgs, and uses it for back routing and for the one-key
 * login destination.
 */
@com.ramcosta.composedestinations.annotation.Destination<LoginDestination>()
@Composable
fun LoginScreen(
    externalNavigator: IAppExternalNavigator,
    vm: LoginVM = hiltViewModel(),
    navigator: DestinationsNavigator
) {
    // Null when no dispatcher owner is provided; the on-screen back icon then does nothing in the
    // backToSaveState == true case.
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    // Enabled only when backToSaveState is exactly false, and system back then goes to main. When
    // navArgs or the flag is null, the handler is off and default back handling applies. The
    // on-screen back icon goes to main in that same null case, so the two back paths can differ.
    BackHandler(enabled = vm.navArgs?.backToSaveState == false) {
        externalNavigator.navigateToMain()
    }

    // The State object itself, not a snapshot of it, goes to the effect collector, so reading it
    // later gives the value current at that moment.
    val uiState = vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()


    // Keyed on vm, so collection starts once per view model instance and is cancelled when the
    // screen leaves composition.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect(
            LoginScreenEffectCollector(navigator, vm, uiState)
        )
    }


    // Reading .value here subscribes this composable to state changes, so each new UiState
    // recomposes LoginContent.
    val vmState = uiState.value

    LoginContent(
        vmState,
        onClickBack = {
            if (vm.navArgs?.backToSaveState == true) {
                onBackPressedDispatcher?.onBackPressed()
            } else externalNavigator.navigateToMain()
        },
        {
            // If navArgs or its dst is null, one-key login falls back to JumpLoginDst.Main.dst.
            externalNavigator.oneKeyLogin(showErrorMsg = true, dst = vm.navArgs?.dst ?: JumpLoginDst.Main.dst)
        },
        toUserAgreement = { externalNavigator.navigateToUserAgreement() },
        toPrivacy = {
            externalNavigator.navigateToPrivacy()
        },
        handleIntent = { intent ->
            vm.sendUiIntent(scope) { intent }
        }
    )

}

/**
 * Holds no state of its own. Everything it shows comes from UiState, and every change is reported
 * through the callbacks or handleIntent.
 */
@Composable
private fun LoginContent(
    state: LoginContract.UiState,
    onClickBack: () -> Unit,
    clickOneKeyLogin: () -> Unit,
    toUserAgreement: () -> Unit,
    toPrivacy: () -> Unit,
    handleIntent: (LoginContract.UiIntent) -> Unit,
) {
    Surface {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .windowInsetsPadding(
                        insets = WindowInsets.systemBars
                    )
                    .navigationBarsPadding(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                Image(
                    painter = painterResource(com.syverio.businessui.R.drawable.ic_back_black),
                    contentDescription = "back",
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(start = 16.dp)
                        .debounceClick(onClick = onClickBack)
                )
                Spacer(modifier = Modifier.height(52.dp))
                AppText(
                    text = "你好，\n欢迎来爽！",
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(start = 28.dp),
                    color = color10,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 40.sp,
                    maxLines = 2
                )
                Spacer(modifier = Modifier.height(48.dp))
                InputPhoneNumberForm(
                    state.inputPhoneNumber,
                    state.isInputCorrect, state.btnEnable,
                    clickOneKeyLogin,
                    handleIntent
                )
                // The weighted spacer takes all leftover height, which pins the privacy line and
                // the bottom 20.dp gap to the bottom of the screen.
                Spacer(modifier = Modifier.weight(1f))
                // Only the "agreement" and "privacy" keys are routed; any other link key is
                // ignored. The trailing lambda gets the new checked value and sends it as
                // ToggleAgreePrivacyPolicy.
                AuthPrivacyPolicyText(
                    checked = state.isAgreePrivacy,
                    false,
                    onLinkClick = { link ->
                        when (link) {
                            "agreement" -> {
                                toUserAgreement()
                            }

                            "privacy" -> {
                                toPrivacy()
                            }
                        }
                    }
                ) {
                    // Uses the one-argument form of the toggle intent; the dialog's confirm below
                    // uses the two-argument form (true, true).
                    handleIntent(LoginContract.UiIntent.ToggleAgreePrivacyPolicy(it))
                }
                Spacer(modifier = Modifier.height(20.dp))
            }

        }
    }
    // Placed outside the Surface, so the dialog's presence depends only on the state flag. Confirm
    // sends ToggleAgreePrivacyPolicy(true, true), while cancel or dismiss sends
    // CloseAgreePrivacyDialog. The view model is expected to clear showAgreePrivacyDialog in
    // response.
    if (state.showAgreePrivacyDialog) {
        AgreePrivacyDialog(
            onConfirm = {
                handleIntent(LoginContract.UiIntent.ToggleAgreePrivacyPolicy(true, true))
            },
            onLinkClick = {
                when (it) {
                    "agreement" -> {
                        toUserAgreement()
                    }

                    "privacy" -> {
                        toPrivacy()
                    }
                }
            },
            onCancel = {
                handleIntent(LoginContract.UiIntent.CloseAgreePrivacyDialog)
            }
        )
    }
}

/**
 * Fixed inputs show the valid-input border with a disabled send button.
 */
@Preview
@Composable
private fun InputPhoneNumberFormPreview() {
    InputPhoneNumberForm("123", true, false, {}, {})
}

/**
 * Draws the number field, the error line, the send button, a hint line and the one-key login
 * entry. The text the field displays is kept locally, but the send actions use the phoneNumber
 * parameter from UiState.
 */
@Composable
private fun InputPhoneNumberForm(
    phoneNumber: String,
    isInputCorrect: Boolean,
    btnEnable: Boolean,
    onOneKeyLogin: () -> Unit,
    handleIntent: (LoginContract.UiIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val controller = LocalSoftwareKeyboardController.current
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 1.dp border is transparent while isInputCorrect holds and turns red when it is
        // false; the background and border share CircleShape so their outlines match.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 26.dp)
                .background(colorF7, shape = CircleShape)
                .border(
                    1.dp,
                    if (isInputCorrect) Color.Transparent else Color(0xFFE63D3D),
                    shape = CircleShape
                )
                .height(56.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.width(16.dp))
            AppText(
                "+86",
                color = color10,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 24.sp
            )
            Spacer(modifier = Modifier.width(16.dp))
            // rememberSaveable keeps typed text across configuration changes and process
            // recreation. This field, not phoneNumber, is what the text field displays. The two
            // stay in step only because each edit is also sent as PhoneNumberInput.
            var phoneNumberState by rememberSaveable { mutableStateOf("") }
            // Each edit keeps digits only, then the first 11 of them. For example, "138-0013
            // 8000a" becomes "13800138000", and a paste of 13 digits keeps the first 11. The local
            // state is updated before the intent is sent.
            NoPaddingTextField(
                value = phoneNumberState,
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight(),
                onValueChange = {
                    val filteredValue = it.filter { char -> char.isDigit() }.take(11) // 过滤数字，限制长度
                    phoneNumberState = filteredValue
                    handleIntent(LoginContract.UiIntent.PhoneNumberInput(filteredValue))
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Phone,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        controller?.hide()
                        if (btnEnable) {
                            // Done first hides the keyboard, and only sends when btnEnable is
                            // true. It sends the state's phoneNumber, which may lag the local
                            // field by one update.
                            handleIntent(LoginContract.UiIntent.SendVerifyCode(phoneNumber))
                        }
                    }
                ),
                textStyle = TextStyle(
                    color = color10,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 24.sp
                ),
                placeholder = {},
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    cursorColor = Color.Black
                )

            )
        }
        // The 32.dp box stays in place even when empty, so showing the error text does not shift
        // the button below it.
        Box(
            modifier = Modifier
                .height(32.dp)
                .align(Alignment.Start)
                .padding(start = 42.dp)
        ) {
            // Same red value as the border, so the error text and the outline match.
            if (!isInputCorrect) {
                AppText(
                    text = "输入号码不正确",
                    modifier = Modifier.align(Alignment.CenterStart),
                    color = Color(0xFFE63D3D),
                    fontSize = 12.sp,
                )
            }
        }

        // The button keeps its click handler when disabled and only dims to half alpha; taps are
        // ignored inside the handler while btnEnable is false.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 26.dp)
                .height(56.dp)
                .background(
                    if (btnEnable) colorThemeWhiteButtonBG
                    else colorThemeWhiteButtonBG.copy(alpha = 0.5f),
                    shape = CircleShape
                )
                .debounceClick(onClick = {
                    if (btnEnable) {
                        // The keyboard is hidden before sending, mirroring the Done action path.
                        controller?.hide()
                        handleIntent(
                            LoginContract.UiIntent.SendVerifyCode(phoneNumber)
                        )
                    }
                }),
            contentAlignment = Alignment.Center
        ) {
            AppText(
                text = "手机号登录",
                color = if (btnEnable) colorThemeWhiteText
                else colorThemeWhiteText.copy(alpha = 0.5f),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        Spacer(modifier = Modifier.height(6.dp))
        AppText(
            text = "未注册手机号验证后自动为你创建账户",
            color = Color(0xFF91A0A3),
            fontSize = 14.sp,
        )
        Spacer(modifier = Modifier.height(56.dp))
        // The one-key login entry has no enable check, so it can be tapped whatever the input or
        // agreement state is.
        AppText(
            text = "一键登录",
            modifier = Modifier.debounceClick(onClick = onOneKeyLogin),
            color = color10,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 30.sp
        )
    }


}


/**
 * Wraps AppAlertDialog with the confirm button labelled "同意" and a 28-corner fixed-width style.
 * The body text has two links whose keys go to onLinkClick.
 */
@Composable
private fun AgreePrivacyDialog(
    onConfirm: () -> Unit,
    onLinkClick: (String) -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    AppAlertDialog(
        confirmButtonStyle = AppButtonStyle.DEFAULT.copy(
            text = "同意",
            buttonColor = colorThemeWhiteButtonBG,
        ),
        cancelButtonStyle = AppButtonStyle.CANCEL.copy(
            textColor = Color(0xFF333333)
        ),
        dialogStyle = AppDialogStyle.FixWidth.copy(
            corner = 28,
        ),
        onBtnClick = onConfirm,
        onDismissRequest = onCancel
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(36.dp))
                // The annotated string carries the "agreement" and "privacy" keys that
                // LoginContent's when branches match on.
                LinkClickText(createDialogLinkAnnotatedString(), onLinkClick = onLinkClick)
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * All callbacks are no-ops, so only the layout can be checked here.
 */
@Preview
@Composable
private fun AgreePrivacyDialogPreview() {
    AgreePrivacyDialog(
        onConfirm = {},
        onLinkClick = {},
        onCancel = {}
    )
}


/**
 * Resolves taps to link annotations itself rather than using clickable spans. Each layout pass
 * stores the TextLayoutResult, and a tap offset is looked up through getOffsetAnnotations. Only
 * items tagged AnnotatedStringTag.LINK reach onLinkClick, each with its item string.
 */
@Composable
private fun LinkClickText(
    string: AnnotatedString,
    modifier: Modifier = Modifier,
    onLinkClick: (String) -> Unit,
) {
    // Null until the first layout, so a tap before then does nothing.
    val textLayoutResultState = remember { mutableStateOf<TextLayoutResult?>(null) }
    AppText(
        text = string,
        modifier = modifier.pointerInput(Unit) {
            // If several link annotations cover the tapped offset, onLinkClick is called once for
            // each, in the order getOffsetAnnotations returns them.
            detectTapGestures(onTap = { offset ->
                textLayoutResultState.value?.let { textLayoutResult ->
                    textLayoutResult.getOffsetAnnotations(offset)?.filter {
                        // Only LINK-tagged annotations pass; annotations with other tags under the
                        // tap are dropped.
                        it.tag == AnnotatedStringTag.LINK.tag
                    }?.forEach {
                        onLinkClick(it.item)
                    }
                }
            })
        },
        color = colorThemeWhiteText,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        onTextLayout = {
            textLayoutResultState.value = it
        }
    )
}

/**
 * Built in reading order: plain text, the "agreement" link, a line break with plain text, then the
 * "privacy" link. Links use colorThemeWhiteTextSpecial and plain text uses colorThemeWhiteText.
 */
private fun createDialogLinkAnnotatedString() = buildAnnotatedString {
    addClickableText(
        AnnotatedStringType.Normal("如需登录，请先同意"),
        colorThemeWhiteText
    )
    addClickableText(
        AnnotatedStringType.Link("agreement", "用户协议"),
        colorThemeWhiteTextSpecial
    )
    // The leading "\n" puts the second link on its own line under the first.
    addClickableText(
        AnnotatedStringType.Normal("\n和"),
        colorThemeWhiteText
    )
    addClickableText(
        AnnotatedStringType.Link("privacy", "隐私协议"),
        colorThemeWhiteTextSpecial
    )
}
