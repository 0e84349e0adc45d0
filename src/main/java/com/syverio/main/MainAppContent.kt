/*
 * Composes the app's main screen as one full-size Box that layers the main navigation host, a
 * debug-only draggable button that opens Chucker's network log, and two audio overlays. The class
 * only holds the dependencies and observed State values its creator passes in. Content reads those
 * States during composition, so changes to expansion, playback, player UI state or the first-page
 * flags recompose it and switch which overlay is shown. The collapsed mini player and the expanded
 * audio card need the same playing condition and differ only in isExpandAudio, so at most one of
 * them is visible at a time. Navigation destinations get their controllers through the
 * MainAppNavDependencies built in the host's dependency container.
 */
package com.syverio.main

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.chuckerteam.chucker.api.Chucker
import com.syverio.shutiaonovel.BuildConfig
import com.syverio.businessui.tts.FirstLevel
import com.syverio.businessui.tts.NovelPlayerController
import com.syverio.businessui.tts.PlayerUIState
import com.syverio.common.ext.toPx
import com.syverio.designsys.navigation.AppScreenTransitions
import com.syverio.main.count.AppCountController
import com.syverio.main.nav.AppBottomNavController
import com.syverio.main.nav.AppExternalNavigator
import com.syverio.main.nav.MainHomeGraphVM
import com.syverio.main.nav.MainVm
import com.syverio.main.reader.audio.AudioHelper
import com.syverio.model.book.BookResp
import com.syverio.runtime.auth.LogoutViewModel
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.generated.main.navgraphs.MainNavGraph
import com.ramcosta.composedestinations.spec.NavHostEngine
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

/**
 * 应用主界面内容组件
 * 包含主导航和底部悬浮播放控件
 */
class MainAppContent(
    private val navHostEngine: com.ramcosta.composedestinations.spec.NavHostEngine,
    private val navController: NavHostController,
    private val context: Context,
    private val appExternalNavigator: AppExternalNavigator,
    private val logoutVM: LogoutViewModel,
    private val mainHomeGraphVM: MainHomeGraphVM,
    private val appBottomNavController: AppBottomNavController,
    private val appCountController: AppCountController,
    private val audioHelper: AudioHelper,
    private val isExpandAudio: State<Boolean>,
    private val isAudioPlaying: State<Boolean>,
    private val playingState: State<PlayerUIState>,
    private val isFirstPage: State<Boolean>,
    private val screenWidth: Float,
    private val scope: CoroutineScope,
    private val screenHeight: Int,
    private val mainVm: MainVm,
    private val currentBook: State<BookResp?>,
    private val firstPageList: State<Set<FirstLevel>>,
    private val novelController: NovelPlayerController,
    private val hasPrevious: State<Boolean>,
    private val hasNext: State<Boolean>
) {

    /**
     * 组件主体
     */
    @Composable
    fun Content(){
        // Box draws its children in order, so each later child sits above the nav host: first the
        // debug button, then the mini player, then the expanded audio card.
        Box(modifier = Modifier.fillMaxSize()) {
            // 主导航区域
            DestinationsNavHost(
                navGraph = MainNavGraph, // 主路导图
                engine = navHostEngine,
                navController = navController,
                dependenciesContainerBuilder = {
                    // 配置依赖注入容器
                    // appExternalNavigator  外部导航
                    // logoutVM  登出VM
                    // mainHomeGraphVM 首页VM
                    // appBottomNavController  底部导航
                    // appCountController  计数控制
                    // audioHelper  音频控制
                    MainAppNavDependencies(appExternalNavigator, logoutVM,mainHomeGraphVM,appBottomNavController,appCountController,audioHelper)
                },
                defaultTransitions = AppScreenTransitions
            )

            // 调试用的可拖动按钮，点击打开 Chucker 网络日志
            if (BuildConfig.DEBUG) {
                // The drag offsets are remembered across recompositions and start at 0, which
                // places the button at the Box's default top-start corner.
                var debugOffsetX by remember { mutableFloatStateOf(0f) }
                // The vertical offset is in pixels, the same as the horizontal one, and both are
                // applied together in the offset lambda below.
                var debugOffsetY by remember { mutableFloatStateOf(0f) }
                // The offset comes before pointerInput and clickable, so the touch area moves with
                // the button and is not left at the origin.
                Box(
                    modifier = Modifier
                        .offset { IntOffset(debugOffsetX.roundToInt(), debugOffsetY.roundToInt()) }
                        .pointerInput(Unit) {
                            // Each drag change is consumed, so a drag is not also treated as a tap
                            // on clickable. A tap with no drag still launches the Chucker intent.
                            detectDragGestures { change, dragAmount ->
                                change.consume()
                                // Each drag delta is added to the running total. For example,
                                // drags of 30 and then -10 pixels leave the offset at 20, which
                                // the offset lambda rounds to an IntOffset.
                                debugOffsetX += dragAmount.x
                                // The vertical delta is added the same way. Writing this float
                                // state changes only the offset lambda's input, which updates the
                                // button's placement.
                                debugOffsetY += dragAmount.y
                            }
                        }
                        .clickable { context.startActivity(Chucker.getLaunchIntent(context)) }
                        .size(48.dp)
                        .background(Color.Gray)
                )
            }

            // 迷你播放器的拖动位置
            var currentHeightAndCenterY by remember { mutableFloatStateOf(0f) }
            // These two values seed the Animatables and key the LaunchedEffect below. Any new
            // value is snapped into the animations rather than animated.
            var currentHeightAndCenterX by remember { mutableFloatStateOf(0f) }

            // The 56dp button size is converted to pixels and passed to ListenButtonContent as
            // buttonWidth.
            val sizePx = 56.dp.toPx()          // 迷你播放器尺寸
            // The 16dp edge margin in pixels is passed on as padding.
            val paddingPx = 16.dp.toPx()       // 边缘留白
            // The 130dp bottom margin in pixels is passed on as bottomLimitPx.
            val bottomLimitPx = 130.dp.toPx()  // 底部留白

            // remember has no key, so the Animatable takes only the first value of
            // currentHeightAndCenterY. Later values reach it only through snapTo.
            val animatableHeightAndCenterY = remember { Animatable(currentHeightAndCenterY) }
            // The horizontal Animatable follows the same rule, so both axes stay in step with
            // their source floats.
            val animatableHeightAndCenterX = remember { Animatable(currentHeightAndCenterX) }

            // 拖动位置变化时同步到动画值
            LaunchedEffect(currentHeightAndCenterY, currentHeightAndCenterX) {
                // LaunchedEffect restarts whenever either key changes. snapTo jumps straight to
                // the value and cancels any animation that is running.
                animatableHeightAndCenterY.snapTo(currentHeightAndCenterY)
                // X is snapped right after Y inside the same effect, so the two axes never differ
                // for long.
                animatableHeightAndCenterX.snapTo(currentHeightAndCenterX)
            }

            // This Animatable is passed to ListenButtonContent as its rotation. It starts at 0,
            // and nothing in this composable drives it.
            val animateHeightAndAIn = remember { Animatable(0f) }

            // 悬浮迷你播放器，音频栏未展开时显示
            AnimatedVisibility(
                visible = !isExpandAudio.value && (isAudioPlaying.value || playingState.value == PlayerUIState.ReadyButNotPlaying) && isFirstPage.value,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .offset(x = (-48).dp)
                    .padding(bottom = 108.dp),
                enter = fadeIn() + scaleIn(initialScale = 0.8f),
                exit = fadeOut() + scaleOut(targetScale = 0.8f)
            ) {
                // The mini player shows only when the bar is collapsed, audio is playing or
                // ReadyButNotPlaying, and isFirstPage is true. It is shifted 48dp to the left and
                // lifted 108dp. A new ListenButtonContent is built on each recomposition, but its
                // Animatables are remembered outside it, so the position survives.
                with(ListenButtonContent(
                    animatableY = animatableHeightAndCenterY,
                    animatableX = animatableHeightAndCenterX,
                    buttonWidth = sizePx,
                    screenWidth = screenWidth,
                    padding = paddingPx,
                    scope = scope,
                    screenHeight = screenHeight,
                    bottomLimitPx = bottomLimitPx,
                    rotation = animateHeightAndAIn,
                    mainVm = mainVm,
                    currentBook = currentBook,
                    isAudioPlaying = isAudioPlaying
                )) { Content() }
            }

            // 底部留白随是否在小说页变化
            val dpValue by animateDpAsState(
                targetValue =  if (!firstPageList.value.contains(FirstLevel.NOVEL)) { 108.dp }else{ 35.dp },
                label = "bottomPadding",
                animationSpec = tween( durationMillis = 350, easing = FastOutSlowInEasing)
            )

            // 展开后的底部音频功能栏
            AnimatedVisibility(
                visible = isExpandAudio.value && (isAudioPlaying.value || playingState.value == PlayerUIState.ReadyButNotPlaying) && isFirstPage.value ,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(
                        start = if(firstPageList.value.contains(FirstLevel.NOVEL)) 24.dp else 16.dp,
                        end = if(firstPageList.value.contains(FirstLevel.NOVEL)) 24.dp else 16.dp,
                        bottom = dpValue
                    ),
                enter = fadeIn() + slideInVertically(
                    animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
                    initialOffsetY = { fullHeight -> fullHeight / 4 }
                ) + expandVertically(
                    expandFrom = Alignment.Top
                ),
                exit = fadeOut() + slideOutVertically(
                    animationSpec = tween(durationMillis = 250),
                    targetOffsetY = { fullHeight -> fullHeight / 4 }
                ) + shrinkVertically(
                    shrinkTowards = Alignment.Top
                )
            ) {
                // The card's bottom padding animates to 35dp when firstPageList contains NOVEL and
                // to 108dp otherwise, over 350ms. Its side padding switches between 24dp and 16dp
                // with no animation. It enters by rising from a quarter of its height and leaves
                // within 250ms.
                with(AudioPlayCardContent(
                    firstPageList = firstPageList,
                    appExternalNavigator = appExternalNavigator,
                    currentBook = currentBook,
                    mainVm = mainVm,
                    novelController = novelController,
                    context = context,
                    isAudioPlaying = isAudioPlaying,
                    hasPrevious = hasPrevious,
                    hasNext = hasNext
                )) { Content() }
            }

        }

    }

}
