/*
 * Builds the code-verification login screen by wiring the verify view model to a countdown, two
 * remembered dialog states and a stateless content composable. User actions leave VerifyContent as
 * UiIntents, which the screen forwards to vm.sendUiIntent on the composition scope. One-shot
 * effects from the view model reach VerifyEffectCollector, which restarts the countdown or writes
 * the dialog states. A LaunchedEffect keyed on the dialog status then waits after a success and
 * navigates away. The countdown starts on first composition and is disposed when the screen leaves
 * composition.
 */
package com.syverio.auth.ui.login.verify

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.auth.components.DialogStatus
import com.syverio.auth.components.LoginDialog
import com.syverio.auth.components.VerificationCodeInput
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color10
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText2
import com.syverio.design.theme.colorThemeWhiteTextSpecial
import com.syverio.design.utils.rememberCountDownManager
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.delay

/**
 * Entry composable. navArgs decides where a successful login leads, and the view model comes from
 * Hilt unless a caller passes one.
 */
@Composable
fun VerifyScreen(
    navigator: IAppExternalNavigator,
    destinationsNavigator: DestinationsNavigator,
    navArgs: VerifyScreenNavArgs,
    vm: VerifyVM = hiltViewModel()
) {
    // 初始化数据
    vm.initData(navArgs)
    
    // Each new UiState emission recomposes the screen, and its fields are passed one by one to
    // VerifyContent.
    val uiState: VerifyContract.UiState by vm.uiStateFlow.collectAsState()
    val coroutineScope = rememberCoroutineScope()

    // 倒计时
    val verifyCountDown = rememberCountDownManager(60)
    // The countdown starts at 60, and the text at 306 presents it as seconds. Whether
    // remainingTime is above zero decides if the countdown sentence or the resend link is shown.
    val verifyCountDownTime by verifyCountDown.remainingTime.collectAsState()

    // 登录/登录成功弹窗状态
    val showLoginDialog = remember { mutableStateOf(false) }
    // The screen reads both holders, but only VerifyEffectCollector and the success branch below
    // write them. The status starts as LOADING, so the first dialog shown is the loading one.
    val loginDialogStatus = remember { mutableStateOf(DialogStatus.LOADING) }

    // 初始化 启动倒计时
    DisposableEffect(Unit) {
        // The same composition scope is later handed to the collector, so a countdown restarted
        // after a resend runs in this scope too.
        verifyCountDown.start(coroutineScope)
        onDispose {
            // This runs when the screen leaves composition, so a countdown started by this screen
            // is disposed with it.
            verifyCountDown.dispose()
        }
    }

    // 登录状态变化处理
    val isDialogShowing = showLoginDialog.value
    // Both values are read during composition, so writes from the collector trigger a
    // recomposition and reach VerifyContent as plain values.
    val dialogStatus = loginDialogStatus.value
    // The effect is keyed on the status, so it reruns when the status changes, for example from
    // LOADING to SUCCESS. Any earlier run is cancelled.
    LaunchedEffect(dialogStatus) {
        when (loginDialogStatus.value) {
            DialogStatus.LOADING -> {}
            DialogStatus.SUCCESS -> {
                // The pause keeps the success dialog visible for 1.5 seconds before it is hidden.
                // If the screen leaves composition during the wait, the coroutine is cancelled and
                // no navigation happens.
                delay(1500L)
                showLoginDialog.value = false
                // When backToSaveState is true, the screen pops two destinations instead of
                // opening the main screen.
                if (navArgs.backToSaveState) {
                    // 连续返回两级页面
                    repeat(2) {
                        destinationsNavigator.navigateUp()
                    }
                } else {
                    // 正常登录流程，跳转到首页
                    navigator.navigateToMain()
                }
            }
        }
    }

    // 事件收集
    LaunchedEffect(vm) {
        // The effect is keyed on vm, so collection starts once per view-model instance and stays
        // suspended in collect for the effect's lifetime. Every emitted effect goes to the
        // collector's emit.
        vm.uiEffectFlow.collect(
            VerifyEffectCollector(
                verifyCountDown = verifyCountDown,
                scope = coroutineScope,
                loginDialogStatusState = loginDialogStatus,
                showLoginDialogState = showLoginDialog
            )
        )
    }

    // 界面渲染
    VerifyContent(
        codeInput = uiState.codeInput,
        phoneNumber = uiState.phoneNumber,
        isLoginEnabled = uiState.isLoginEnabled,
        isInputCorrect = uiState.isInputCorrect,
        verifyTime = uiState.verifyTime,
        verifyCountDownTime = verifyCountDownTime,
        showLoginDialog = isDialogShowing,
        loginDialogStatus = dialogStatus,
        onClickBack = { destinationsNavigator.navigateUp() },
        handleIntent = { intent -> vm.sendUiIntent(coroutineScope) { intent } }
    )
}

/**
 * 内容UI
 */
@Composable
private fun VerifyContent(
    codeInput: String,
    phoneNumber: String,
    isLoginEnabled: Boolean,
    isInputCorrect: Boolean,
    verifyTime: Int,
    verifyCountDownTime: Int,
    showLoginDialog: Boolean,
    loginDialogStatus: DialogStatus,
    onClickBack: () -> Unit,
    handleIntent: (VerifyContract.UiIntent) -> Unit
) {

    // 键盘管理
    val keyboardController = LocalSoftwareKeyboardController.current

    // The content is stateless. Everything it shows arrives as parameters, and every user action
    // leaves through onClickBack or handleIntent.
    Surface {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The system-bars inset padding keeps the white column clear of the status and
            // navigation bars.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .windowInsetsPadding(WindowInsets.systemBars),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(16.dp))

                Image(
                    painter = painterResource(R.drawable.ic_back_black),
                    contentDescription = "back",
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(start = 16.dp)
                        .debounceClick { onClickBack() }
                )

                Spacer(modifier = Modifier.height(62.dp))

                AppText(
                    text = "请输入验证码",
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(start = 24.dp),
                    color = color10,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 30.sp
                )

                // The tail line appears only for numbers longer than four characters. For example,
                // "12345678" shows "5678", while a four-character number shows no line.
                if (phoneNumber.length > 4) {
                    Spacer(modifier = Modifier.height(12.dp))
                    val phoneTail = phoneNumber.takeLast(4)
                    AppText(
                        text = "已发送至尾号 $phoneTail",
                        modifier = Modifier
                            .align(Alignment.Start)
                            .padding(start = 24.dp),
                        color = colorThemeWhiteText2,
                        fontSize = 16.sp,
                        lineHeight = 30.sp
                    )
                }

                Spacer(modifier = Modifier.height(42.dp))

                // The column and the countdown sentence overlap in this Box. The sentence's 58dp
                // bottom padding matches the 58dp spacer at 292, so it sits in the space the
                // column reserves.
                Box(contentAlignment = Alignment.TopStart) {
                    Column(
                        modifier = Modifier.align(Alignment.TopCenter),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // onComplete is empty, so finishing the code does nothing by itself. Each
                        // edit sends OnCodeInputChange, and login waits for the button.
                        VerificationCodeInput(
                            isInputCorrect = isInputCorrect,
                            onComplete = {},
                            onValueChange = { value ->
                                handleIntent(VerifyContract.UiIntent.OnCodeInputChange(value))
                            }
                        )

                        Spacer(modifier = Modifier.height(4.dp))

                        // The too-many-attempts message takes priority. With verifyTime 6 and a
                        // wrong code, it shows instead of the wrong-code text, and an empty string
                        // keeps the text element in the layout.
                        val warnMessage = if (verifyTime > 5) {
                            "错误次数过多，请稍后再试"
                        } else if (!isInputCorrect) {
                            "验证码错误"
                        } else {
                            ""
                        }
                        AppText(
                            text = warnMessage,
                            modifier = Modifier.align(Alignment.Start),
                            color = Color(0xFFE63D3D),
                            fontSize = 14.sp
                        )

                        Spacer(modifier = Modifier.height(6.dp))

                        // The fixed 30dp height reserves the same space whether or not the resend
                        // link is present.
                        Box(
                            modifier = Modifier.height(30.dp)
                                .align(Alignment.End),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The link shows only at zero or below. Tapping it sends
                            // SendVerifyCode, and the countdown restarts only when the view model
                            // later emits OnSendVerifyCodeSuccess.
                            if (verifyCountDownTime <= 0) {
                                AppText(
                                    text = "重新发送",
                                    modifier = Modifier
                                        .align(Alignment.CenterEnd)
                                        .debounceClick {
                                            handleIntent(VerifyContract.UiIntent.SendVerifyCode)
                                        },
                                    color = Color(0xFF91A0A3),
                                    fontSize = 14.sp
                                )
                            }
                        }

                        Spacer(modifier = Modifier.height(58.dp))
                    }

                    // This is the complement of the check at 278, so for any countdown value
                    // exactly one of the two is shown.
                    if (verifyCountDownTime > 0) {
                        val annotatedString = buildAnnotatedString {
                            append("已发送至")
                            withStyle(
                                style = SpanStyle(
                                    color = colorThemeWhiteTextSpecial,
                                    fontWeight = FontWeight.SemiBold
                                )
                            ) {
                                append(phoneNumber)
                            }
                            // For example, a remaining time of 42 ends the sentence with
                            // "！42秒后可重新获取". The full phone number appears here, unlike the
                            // four-digit tail at 227.
                            append("！${verifyCountDownTime}秒后可重新获取")
                        }
                        AppText(
                            text = annotatedString,
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 58.dp),
                            color = colorThemeWhiteText2,
                            fontSize = 14.sp
                        )
                    }
                }

                // 底部登录按钮
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .height(56.dp)
                    .background(
                        if (isLoginEnabled) colorThemeWhiteButtonBG
                        else colorThemeWhiteButtonBG.copy(alpha = 0.5f),
                        CircleShape
                    )
                    .debounceClick {
                        // The click handler is always attached, so this check is what blocks a
                        // disabled login. The half-alpha background only shows that state.
                        if (isLoginEnabled) {
                            // The keyboard is hidden before the intent goes out, so it is already
                            // closed when the loading dialog appears.
                            keyboardController?.hide()
                            // The code comes from the current UiState, not from the input field
                            // directly. The tracking call after this records the submit regardless
                            // of its outcome.
                            handleIntent(VerifyContract.UiIntent.PhoneLogin(codeInput))

                            // 埋点
                            TrackManager.getInstance().track(
                                CountType.Action, "login", "login_submit", mapOf(
                                    "selected_method" to "手机号登录",
                                )
                            )
                        }
                    }
                    .let { modifier ->
                        Box(
                            modifier = modifier,
                            contentAlignment = Alignment.Center
                        ) {
                            // The label alpha follows the same enabled check as the background.
                            AppText(
                                text = "登录",
                                color = if (isLoginEnabled) color10 else color10.copy(alpha = 0.5f),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                Spacer(modifier = Modifier.height(33.dp))
            }
            // The dialog is drawn after the column in the outer Box, so it sits on top of the
            // content. It shows from OnLoggingIn until OnLoginFailed or the post-success delay
            // clears the flag.
            if (showLoginDialog) {
                val status = loginDialogStatus
                // This when expression has no else branch, so it compiles only because
                // DialogStatus has exactly these two entries.
                val dialogText = when (status) {
                    DialogStatus.LOADING -> "登录中"
                    DialogStatus.SUCCESS -> "登录成功"
                }
                LoginDialog(
                    status = loginDialogStatus,
                    text = dialogText,
                )
            }
        }

    }
}
