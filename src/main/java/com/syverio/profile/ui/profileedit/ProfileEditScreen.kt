/*
 * Shows the screen for editing a profile's avatar and nickname, and sends the user's edits to
 * ProfileEditVM as intents. The nav arguments seed the VM state once. A local TextFieldValue keeps
 * the field's text and cursor, and each edit is passed through vm.sanitizeAndTrim and forwarded as
 * an UpdateNickName intent. Pressing save checks uiState.isNameValid first, then sends a Save
 * intent with any picked image. The screen leaves when the VM's effect flow emits OnSaveSuccess.
 */
package com.syverio.profile.ui.profileedit

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.foundation.shape.CircleShape
import coil3.compose.AsyncImage
import com.syverio.businessui.imgpicker.SingleImageSelector
import com.syverio.common.util.AppToaster
import com.syverio.design.modifier.debounceClick
import com.syverio.design.textfield.NoPaddingTextField
import com.syverio.design.theme.colorThemeGrayText
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.profile.R
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * The caller's modifier is applied to the TopBar, not to the screen's root layout. navArgs
 * supplies the starting avatar URL and nickname.
 */
@Composable
fun ProfileEditScreen(
    navigator: DestinationsNavigator,
    modifier: Modifier = Modifier,
    navArgs: ProfileEditNavArgs,
    vm: ProfileEditVM = hiltViewModel(),
) {
    // Every emission of uiStateFlow recomposes the screen, so the avatar fallback and the save
    // check read the latest VM state.
    val uiState by vm.uiStateFlow.collectAsState()
    // This scope is cancelled when the screen leaves composition, so anything sendUiIntent
    // launches in it stops then too.
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    // The field binds this same remembered instance through focusRequester, and the input box's
    // click handler uses it, so a tap on the box can focus the field.
    val focusRequester = remember { FocusRequester() }
    // This holds the text shown in the field, separate from the VM state. Its selection starts at
    // TextRange.Zero, so the cursor begins at index 0 until the box is tapped.
    var textFieldValue by remember { mutableStateOf(TextFieldValue(navArgs.nickName)) }
    // This stays null until an image is picked. While null, the avatar shows uiState.headUrl and
    // Save is sent with a null uri.
    var selectedImage by remember { mutableStateOf<Uri?>(null) }

    // 初始化 UI 状态
    LaunchedEffect(Unit) {
        // This runs once when the screen enters composition. It copies the nav arguments into VM
        // state, with inputNickName and updateNickName both starting as the passed nickname.
        vm.setUiState {
            // copy keeps every other field of the current state unchanged.
            copy(
                headUrl = navArgs.imgUrl,
                inputNickName = navArgs.nickName,
                updateNickName = navArgs.nickName,
            )
        }
    }

    // 监听保存成功后返回
    LaunchedEffect(vm) {
        // collect suspends for as long as the effect runs. Because the effect is keyed on vm, a
        // different VM instance restarts collection.
        vm.uiEffectFlow.collect { effect ->
            when (effect) {
                is ProfileEditContract.UiEffect.OnSaveSuccess -> {
                    // This pops the screen in the same way as the top bar's back button.
                    navigator.navigateUp()
                }
            }
        }
    }

    // White container with the custom TopBar. innerPadding keeps the content below the bar.
    AppScaffold(
        containerColor = Color.White,
        topBar = {
            TopBar(
                onBack = { navigator.navigateUp() },
                modifier = modifier
                    .statusBarsPadding()
                    .padding(top = 10.dp),
            )
        },
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            // imePadding adds bottom padding equal to the keyboard height. That shrinks the
            // weighted spacer, so the save button moves up above an open keyboard.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 26.dp)
                    .imePadding(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // imageContent gets a value that falls back to uiState.headUrl when null, so the
                // remote avatar shows until a local image is picked. The placeholder and the error
                // painter are both the default avatar, so a blank or failing URL still shows an
                // image.
                SingleImageSelector(
                    uri = selectedImage,
                    modifier = Modifier.fillMaxWidth(),
                    onImageSelected = {
                        selectedImage = it
                    },
                    addContent = {},
                    imageContent = {
                        AsyncImage(
                            model = it ?: uiState.headUrl,
                            contentDescription = "头像",
                            modifier = Modifier
                                .size(98.dp)
                                .border(1.dp, Color.White, CircleShape)
                                .clip(CircleShape),
                            placeholder = painterResource(com.syverio.businessui.R.drawable.ic_avatar_default),
                            error = painterResource(com.syverio.businessui.R.drawable.ic_avatar_default),
                        )
                    },
                )
                // Fixed gap between the avatar and the name box.
                Spacer(modifier = Modifier.height(94.dp))
                // 名称输入框
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .padding(horizontal = 24.dp)
                        .background(
                            color = Color(0xFFF7F7F7),
                            shape = RoundedCornerShape(12.dp),
                        )
                        .debounceClick {
                            // 点击输入框区域时，将光标移动到文本末尾，将焦点转移到输入框，唤起键盘
                            textFieldValue = textFieldValue.copy(
                                selection = TextRange(uiState.updateNickName.length),
                            )
                            // The selection was set just above from the length of
                            // uiState.updateNickName, so the cursor lands at the end. For example,
                            // "Ann" gives TextRange(3). Focus is requested before showing the
                            // keyboard so the keyboard attaches to this field.
                            focusRequester.requestFocus()
                            keyboardController?.show()
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    // onValueChange puts the sanitized text into the field and sends that same
                    // text to the VM, so both hold the same value. The cursor and selection come
                    // from the raw edit, while the other properties are copied from the previous
                    // textFieldValue.
                    NoPaddingTextField(
                        value = textFieldValue,
                        onValueChange = { newValue ->
                            val trimmed = vm.sanitizeAndTrim(newValue.text)
                            textFieldValue = textFieldValue.copy(
                                text = trimmed,
                                // 保留光标/选区位置
                                selection = newValue.selection,
                            )
                            handleIntent(
                                vm,
                                scope,
                                ProfileEditContract.UiIntent.UpdateNickName(trimmed),
                            )
                        },
                        modifier = Modifier
                            .fillMaxHeight()
                            .focusRequester(focusRequester), // 绑定 FocusRequester
                        textStyle = TextStyle(
                            color = colorThemeWhiteText,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center,
                        ),
                        placeholder = {
                            AppText(
                                text = stringResource(id = R.string.profile_hint_please_input_name),
                                color = colorThemeGrayText,
                            )
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Done,
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                keyboardController?.hide()
                            },
                        ),
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent,
                            cursorColor = Color.Black,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                        ),
                    )
                }

                // Weight 1 takes all the leftover height, which pushes the save button toward the
                // bottom with a fixed 56dp margin below it.
                Spacer(modifier = Modifier.weight(1f))
                // 保存按钮
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .height(52.dp)
                        .background(
                            color = colorThemeWhiteButtonBG,
                            shape = RoundedCornerShape(12.dp),
                        )
                        .debounceClick {
                            // An invalid name shows a toast and returns before any intent is sent,
                            // so nothing reaches the VM.
                            if (!uiState.isNameValid()) {
                                AppToaster.showShort(R.string.profile_nick_name_invalid)
                                return@debounceClick
                            }
                            // Save carries only the picked image uri, or null if none was picked.
                            // No name is passed with it, and the name state was sent earlier
                            // through UpdateNickName intents.
                            handleIntent(
                                vm,
                                scope,
                                ProfileEditContract.UiIntent.Save(
                                    uri = selectedImage,
                                ),
                            )
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    // Centered save label.
                    AppText(
                        text = "保存",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // Bottom margin below the save button.
                Spacer(modifier = Modifier.height(56.dp))
            }
        }
    }
}

/**
 * Passes an intent to vm.sendUiIntent through a lambda that returns it, so both the field edits
 * and the save button send intents the same way with the composition scope.
 */
private fun handleIntent(
    vm: ProfileEditVM,
    scope: kotlinx.coroutines.CoroutineScope,
    intent: ProfileEditContract.UiIntent,
) {
    vm.sendUiIntent(scope) {
        intent
    }
}

/**
 * Back icon on the start edge with the title centered, both laid over one Box. This keeps the
 * title centered on the full width whatever the icon's size.
 */
@Composable
private fun TopBar(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.fillMaxWidth(),
    ) {
        // clickable comes after padding, so only the icon area reacts to taps and the 16dp start
        // padding does not.
        Image(
            painter = painterResource(com.syverio.businessui.R.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .clickable { onBack() },
        )
        // Screen title, centered across the whole bar.
        AppText(
            text = "编辑资料",
            modifier = Modifier.align(Alignment.Center),
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
