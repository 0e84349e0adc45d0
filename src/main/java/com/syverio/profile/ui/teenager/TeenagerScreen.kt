/*
 * Renders the teenager-mode entry screen: a top bar with a back arrow and title, two centred
 * blocks of explanatory text, and one full-width button pinned near the bottom. TeenagerVm exposes
 * uiStateFlow; the screen collects it and recomposes whenever it changes. The teenagerMode flag
 * drives the button's background, its label and its navigation target together, so all three stay
 * in step. Navigation goes straight through DestinationsNavigator, both for the button and for the
 * back arrow.
 */
package com.syverio.profile.ui.teenager

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerCloseScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerStep1ScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * The view model defaults to a Hilt-provided instance scoped to the current navigation entry, so
 * callers normally pass only the two navigators.
 */
@Composable
fun TeenagerScreen(
    externalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    vm: TeenagerVm = hiltViewModel()
) {
    // Because uiState is a delegated State, the click lambda below reads the flag at click time
    // rather than at composition time, so it acts on the latest emitted state.
    val uiState by vm.uiStateFlow.collectAsState()
    // The scope is bound to this composition and is cancelled when the screen leaves it, so
    // coroutines started through handleIntent end with the screen.
    val scope = rememberCoroutineScope()
    fun handleIntent(intent: TeenagerContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }
    AppScaffold(
        topBar = {
            TopBar(onBack = { navigator.navigateUp() })
        },
        containerColor = Color.White,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This spacer and the text's own top padding add up, so the first paragraph starts 60
            // + 60 = 120dp below the top bar.
            Spacer(Modifier.height(60.dp))
            Text(
                text = "为呵护未成年健康成长，我们特别推出青少年模式，该模式下部分功能无法正常使用。请监护人主动选择",
                modifier = Modifier
                    .padding(horizontal = 50.dp)
                    .padding(top = 60.dp),
                color = Color(0xFF272D38),
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = (-0.3).sp,
                textAlign = TextAlign.Center,
            )

            // Three spans use the yellow highlight colour; the plain parts have no span style and
            // take the Text's dark colour.
            val string = buildAnnotatedString {
                append("青少年模式下每日累计使用时间最多")
                withStyle(SpanStyle(color = Color(0xFFEEC200))) {
                    append("40分钟")
                }
                append("，")
                withStyle(SpanStyle(color = Color(0xFFEEC200))) {
                    append("每日22点")
                }
                append("到")
                withStyle(SpanStyle(color = Color(0xFFEEC200))) {
                    append("次日6点")
                }
                append("不可使用。")
            }
            Spacer(Modifier.height(40.dp))

            Text(
                text = string,
                modifier = Modifier.padding(horizontal = 56.dp),
                color = Color(0xFF272D38),
                fontSize = 13.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = (-0.3).sp,
                textAlign = TextAlign.Center,
            )

            // Weight 1f takes all remaining column height, which pushes the button to the bottom
            // with a fixed 46dp gap below it.
            Spacer(Modifier.weight(1f))

            // The padding comes before the background, so the rounded background is inset 24dp on
            // each side instead of filling the screen width.
            Box(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .height(52.dp)
                    .fillMaxWidth()
                    .background(
                        if (uiState.teenagerMode) Color(0xFFF7F7F7) else colorThemeWhiteButtonBG,
                        shape = RoundedCornerShape(12.dp),
                    )
                    .debounceClick {
                        // A true flag opens the close screen with true; otherwise setup starts at
                        // step 1 with false.
                        if (uiState.teenagerMode) {
                            navigator.navigate(TeenagerCloseScreenDestination(true))
                        } else {
                            navigator.navigate(TeenagerStep1ScreenDestination(false))
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                // The label is chosen from the same flag as the background and the click target,
                // so all three always describe the same action.
                Text(
                    text = if (uiState.teenagerMode) "关闭青少年模式" else "开启青少年模式",
                    color = Color(0xFF272D38),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            Spacer(Modifier.height(46.dp))

        }
    }
}

@Composable
private fun TopBar(onBack: () -> Unit, modifier: Modifier = Modifier) {
    // The vertical padding is applied before statusBarsPadding, so the 10dp sits outside the
    // status-bar inset and the content starts below the status bar.
    Box(
        modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp)
            .statusBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The arrow is aligned to the start and the title to the centre of the same Box, so the
        // title stays centred whatever width the arrow takes.
        Image(
            painter = painterResource(R.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .debounceClick { onBack() }
        )
        AppText(
            text = "青少年模式",
            modifier = Modifier
                .align(Alignment.Center),
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
