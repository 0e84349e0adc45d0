/*
 * Shows the floating listen button, whose on-screen position comes from two Animatables and whose
 * touch input is handled by a MainAppDragHandler built from the screen geometry. The offset is
 * read in a lambda, so moving the Animatables repositions the button without recomposing Content.
 * A tap opens the audio card and starts the main view model's countdown.
 */
package com.syverio.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import com.syverio.main.nav.MainVm
import com.syverio.model.book.BookResp
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

/**
 * 悬浮"听书"按钮内容复合函数。
 *
 * 管理按钮的拖拽定位逻辑，以及点击展开音频播放卡片的行为。
 * 点击时通过 [MainVm.expandAudio] 展开音频播放卡片，并启动倒计时。
 *
 * @param animatableX 按钮 X 坐标动画状态
 * @param animatableY 按钮 Y 坐标动画状态
 * @param buttonWidth 按钮宽度
 * @param screenWidth 屏幕可用宽度
 * @param padding 屏幕边距
 * @param scope 协程作用域
 * @param screenHeight 屏幕高度
 * @param rotation 旋转动画
 * @param mainVm 主页面 ViewModel
 * @param currentBook 当前书籍
 * @param isAudioPlaying 音频播放状态
 */
internal class ListenButtonContent(
    private val animatableX: Animatable<Float, AnimationVector1D>,
    private val animatableY: Animatable<Float, AnimationVector1D>,
    private val buttonWidth: Float,
    private val screenWidth: Float,
    private val padding: Float,
    private val scope: CoroutineScope,
    private val screenHeight: Int,
    private val bottomLimitPx: Float,
    private val rotation: Animatable<Float, AnimationVector1D>,
    private val mainVm: MainVm,
    private val currentBook: State<BookResp?>,
    private val isAudioPlaying: State<Boolean>,
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        val book = currentBook.value
        // Stays null when no cover is available and is passed to ListenButton as null, unlike the
        // audio card, which turns a missing cover into an empty string.
        val coverUrl = book?.auto?.imgs?.firstOrNull()?.imgUrl
        val isPlaying = isAudioPlaying.value

        // The offset is read during layout through this lambda, so animation frames skip
        // recomposition; values are rounded to whole pixels, e.g. 12.6f becomes 13.
        val offsetLambda: Density.() -> IntOffset = remember(animatableX, animatableY) {
            {
                IntOffset(
                    animatableX.value.roundToInt(),
                    animatableY.value.roundToInt()
                )
            }
        }
        val dragModifier = Modifier
            .offset(offsetLambda)
            .pointerInput(
                Unit,
                remember(
                    animatableX, buttonWidth, screenWidth,
                    padding, scope, animatableY, screenHeight, bottomLimitPx,
                ) {
                    // The handler is remembered against all geometry inputs and the scope, so a
                    // new instance is built only when one of them changes; the pointerInput key
                    // stays Unit.
                    MainAppDragHandler(
                        animatableX, buttonWidth, screenWidth,
                        padding, scope, animatableY, screenHeight, bottomLimitPx,
                    )
                },
            )
        // This starts the countdown, while the card's own buttons only reset it.
        val onClick = remember(mainVm) {
            {
                mainVm.expandAudio()
                mainVm.startAudioCountdown()
            }
        }
        ListenButton(
            modifier = dragModifier,
            isPlaying = isPlaying,
            rotation = rotation,
            imageUrl = coverUrl,
            onClick = onClick,
        )
    }
}
