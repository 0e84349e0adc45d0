/*
 * Renders a report form: a three-column grid of selectable reasons, a free-text description field,
 * a top bar with back and submit actions, and a fading success toast. ReportScreen collects
 * UiState from ReportVM, passes the navigation arguments to initData once, and turns each user
 * action into a ReportContract.UiIntent sent through vm.sendUiIntent. Content, TopBar and
 * LabelItem keep no state of their own; they read UiState and report actions through callbacks, so
 * selection, description and button enablement live in the view model. The only local state is the
 * toast flag, set by the OnSubmitSuccess effect collected from uiEffectFlow.
 */
package com.syverio.main.reader.report

import com.syverio.main.nav.MainHomeGraph
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.delay

/**
 * The navArgs class is named on the destination annotation so the generated destination can supply
 * a ReportScreenNavArgs value to the navArgs parameter.
 */
@Destination<MainHomeGraph>(navArgs = ReportScreenNavArgs::class)
@Composable
fun ReportScreen(
    externalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    navArgs: ReportScreenNavArgs,
    modifier: Modifier = Modifier,
    vm: ReportVM = hiltViewModel(),
) {
    // collectAsState recomposes this screen on each new UiState, and the delegated property always
    // reads the latest value.
    val uiState: ReportContract.UiState by vm.uiStateFlow.collectAsState()
    // rememberCoroutineScope returns the same scope across recompositions and cancels it when this
    // composable leaves the composition. The scope is passed to every sendUiIntent call below.
    val coroutineScope = rememberCoroutineScope()

    // The Unit key runs initData once each time the screen enters the composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        vm.initData(navArgs)
    }

    var showSubmitSuccess by remember { mutableStateOf(false) }

    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on vm, so collection restarts only if a different view model instance arrives. Effects
    // are handled one at a time, so a later effect waits until the one-second delay and navigateUp
    // have finished.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect {
            when (it) {
                // Show the success toast for a second, then leave the screen.
                is ReportContract.Effect.OnSubmitSuccess -> {
                    showSubmitSuccess = true
                    delay(1000L)
                    showSubmitSuccess = false
                    navigator.navigateUp()
                }
            }
        }
    }

    AppScaffold(
        modifier = modifier,
        topBar = {
            TopBar(
                btnEnable = uiState.isBtnEnable,
                onBack = {
                    keyboardController?.hide()
                    navigator.navigateUp()
                },
                onSubmit = {
                    keyboardController?.hide()
                    vm.sendUiIntent(coroutineScope) {
                        ReportContract.UiIntent.Submit
                    }
                }
            )
        },
        containerColor = Color(0xFFE8E3CF),
    ) { innerPadding ->
        Content(
            uiState = uiState,
            showToast = showSubmitSuccess,
            handleIntent = { vm.sendUiIntent(coroutineScope) { it } },
            modifier = Modifier.padding(innerPadding)
        )
    }
}

@Composable
fun Content(
    uiState: ReportContract.UiState,
    showToast: Boolean,
    handleIntent: (ReportContract.UiIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // The Box lets the toast overlay the form column instead of taking a place in its layout.
    Box(modifier = modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            Spacer(modifier = Modifier.height(19.dp))
            AppText(
                text = "书籍举报",
                modifier = Modifier.padding(start = 24.dp),
                color = colorThemeWhiteText,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.height(16.dp))
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Items are addressed by index because the selection is held as indices in
                // selectedIndex. A tap sends only the index, and the view model decides how the
                // selection changes.
                items(count = uiState.labels.size) { index ->
                    val label = uiState.labels[index]
                    LabelItem(
                        text = label,
                        selected = uiState.selectedIndex.contains(index),
                        onClick = {
                            handleIntent(ReportContract.UiIntent.OnSelectedChange(index))
                        }
                    )
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
            AppText(
                text = "具体描述",
                modifier = Modifier.padding(start = 24.dp),
                color = colorThemeWhiteText,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The field is controlled: its value comes only from uiState, so a typed character
            // appears once the view model has stored the new description. onValueChange sends the
            // whole new string each time.
            BasicTextField(
                value = uiState.description,
                onValueChange = {
                    handleIntent(ReportContract.UiIntent.OnDescriptionChange(it))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(133.dp)
                    .background(Color(0xFFE1DBC4), RoundedCornerShape(10.dp))
                    .padding(16.dp),
                textStyle = TextStyle(
                    color = colorThemeWhiteText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        keyboardController?.hide()
                    }
                ),
                decorationBox = { innerTextField ->
                    // Placeholder while the description is empty
                    if (uiState.description.isEmpty()) {
                        // The placeholder is drawn before innerTextField, so the cursor and any
                        // typed text are drawn on top of it in the same box.
                        AppText(
                            text = "请描述具体原因，我们会尽快处理",
                            color = Color(0x33272D38),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                    innerTextField()
                }
            )
        }
        // The toast is anchored 68dp above the bottom of the padded content area. The fade-in and
        // fade-out follow the showToast flag.
        AnimatedVisibility(
            visible = showToast,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 68.dp),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Toast(text = "提交成功")
        }
    }
}

@Composable
private fun TopBar(
    btnEnable: Boolean,
    onBack: () -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // statusBarsPadding moves the whole bar below the system status bar, so the back icon, title
    // and button stay clear of it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_back_black),
            contentDescription = "back",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(horizontal = 16.dp, vertical = 10.dp)
                .debounceClick {
                    onBack()
                }
        )

        AppText(
            text = "举报与反馈",
            modifier = Modifier
                .align(Alignment.Center),
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )

        // The submit box stays clickable at all times, and the click is ignored when btnEnable is
        // false. The disabled look comes only from the faded text color below.
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp)
                .background(Color(0xFFD6D0B4), RoundedCornerShape(10.dp))
                .padding(horizontal = 22.dp, vertical = 6.dp)
                .debounceClick {
                    if (btnEnable) onSubmit()
                },
            contentAlignment = Alignment.Center,
        ) {
            AppText(
                text = "提交",
                color = if (btnEnable) colorThemeWhiteText else Color(0x2B272D38),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

@Composable
private fun LabelItem(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Each label fills its grid cell's width at a fixed 32dp height. The selected state switches
    // both the fill color and the text color.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(32.dp)
            .background(
                color = if (selected) Color(0xFFBCA07D) else Color(0x66D6D0B4),
                shape = RoundedCornerShape(8.dp)
            )
            .debounceClick {
                onClick()
            },
        contentAlignment = Alignment.Center
    ) {
        AppText(
            text = text,
            color = if (selected) Color.White else colorThemeWhiteText,
            fontSize = 14.sp,
        )
    }
}

@Composable
internal fun Toast(
    text: String,
    modifier: Modifier = Modifier
) {
    // The toast is internal, so other code in the same module can reuse it. It draws a translucent
    // black rounded box sized to its text plus 25dp by 8dp of padding.
    Box(
        modifier = modifier
            .background(
                color = Color(0x99000000),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 25.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        AppText(
            text = text,
            color = Color(0xFF58D990),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
