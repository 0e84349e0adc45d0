/*
 * Shows a full-size loading overlay that enters and leaves with the transitions held in a
 * LoadingConfig, and centres an indicator with an optional message below it. The default indicator
 * is picked by config.type from six built-in animations or a custom composable. Every built-in one
 * reads its size, colour and timing from the same config. Most are driven by infinite transitions,
 * while the linear and dots variants change their own state in coroutine loops that stop when they
 * leave composition.
 */
package com.syverio.design.state

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.AppThemeUtils
import com.syverio.designsys.text.AppText
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 加载状态组件
 *
 * 提供美观的加载动画和状态展示
 */
@Composable
fun LoadingState(
    visible: Boolean,
    modifier: Modifier = Modifier,
    config: LoadingConfig = LoadingConfig(),
    content: @Composable () -> Unit = { DefaultLoadingContent(config = config) }
) {
    // The whole overlay, scrim included, uses the config's enter and exit transitions. Once the
    // exit finishes the content is removed from composition, so the indicator's transitions and
    // loops stop with it.
    AnimatedVisibility(
        visible = visible,
        enter = config.animation.enter,
        exit = config.animation.exit
    ) {
        // The caller's modifier comes first and fillMaxSize follows. When showScrim is false the
        // plain Modifier adds nothing, so the box still fills its parent but draws no background.
        Box(
            modifier = modifier
                .fillMaxSize()
                .then(
                    if (config.showScrim) {
                        Modifier.background(config.backgroundColor)
                    } else {
                        Modifier
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // The default content is built from the same config passed in, because the default
                // expression reads that parameter. Custom content replaces only the indicator; the
                // message below still follows config.message.
                content()
                
                // 加载提示文本
                config.message?.let { message ->
                    Spacer(modifier = Modifier.height(16.dp))
                    // The spacer and the text are added only when config.message is non-null,
                    // leaving a 16dp gap under the indicator.
                    AppText(
                        text = message,
                        color = config.messageColor,
                        style = AppThemeUtils.typography.bodyMedium,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

// 圆形进度条加载动画
@Composable
private fun CircularLoadingContent(config: LoadingConfig) {
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // With Restart the angle jumps from 360 back to 0 each cycle, so the indicator turns one extra
    // full circle every animation.duration milliseconds.
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = config.animation.duration),
            repeatMode = RepeatMode.Restart
        ),
        label = ""
    )
    
    CircularProgressIndicator(
        modifier = Modifier
            .size(config.size)
            .rotate(rotation),
        color = config.contentColor,
        strokeWidth = config.strokeWidth
    )
}

// 线性进度条加载动画
@Composable
private fun LinearLoadingContent(config: LoadingConfig) {
    // The bar is determinate and is advanced by hand, in steps of 0.01.
    var progress by remember { mutableStateOf(0f) }
    
    // Keyed on Unit, the loop starts once for this composable's lifetime and reads the config
    // captured when it launched. It ends only when the composable leaves composition and the
    // coroutine is cancelled.
    LaunchedEffect(Unit) {
        while (true) {
            progress = 0f
            while (progress < 1f) {
                progress += 0.01f
                // The duration is split into about 100 steps. For example, a duration of 1000
                // gives a 10 ms delay per step, so the bar fills in roughly one second and then
                // restarts from 0.
                delay(config.animation.duration / 100L)
            }
        }
    }
    
    LinearProgressIndicator(
        progress = progress,
        modifier = Modifier
            .width(200.dp)
            .height(config.strokeWidth),
        color = config.contentColor,
        trackColor = config.contentColor.copy(alpha = 0.2f)
    )
}

// 脉冲动画
@Composable
private fun PulseLoadingContent(config: LoadingConfig) {
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // Reverse makes the scale go 0.6 to 1 and back, so one grow-and-shrink pulse takes twice
    // animation.duration.
    val scale by infiniteTransition.animateFloat(
        initialValue = 0.6f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = config.animation.duration),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    
    Box(
        modifier = Modifier
            .size(config.size)
            .scale(scale)
            .clip(CircleShape)
            .background(config.contentColor)
    )
}

// 弹跳动画
@Composable
private fun BounceLoadingContent(config: LoadingConfig) {
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // Each half of the bounce takes duration / 2. With Reverse, one rise and fall therefore lasts
    // the full animation.duration.
    val bounce by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 30f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = config.animation.duration / 2),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The multiplier (i + 1) % 3 gives 1, 2 and 0 for the three dots. The first rises up to
        // 30dp, the second up to 60dp, and the third never moves. Each dot is a third of
        // config.size.
        repeat(3) { i ->
            Box(
                modifier = Modifier
                    .size(config.size / 3)
                    .offset(y = (-bounce * ((i + 1) % 3)).dp)
                    .clip(CircleShape)
                    .background(config.contentColor)
            )
        }
    }
}

// 波动动画
@Composable
private fun WaveLoadingContent(config: LoadingConfig) {
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // The wave value swings between 0 and 20 and back, one way per animation.duration.
    val wave by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 20f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = config.animation.duration),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    
    Row(
        modifier = Modifier.height(config.size),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The multiplier (i + 1) % 5 gives 1, 2, 3, 4 and 0. As wave runs from 0 to 20, the bars
        // reach heights of 40, 60, 80 and 100dp, while the fifth stays at 20dp.
        repeat(5) { i ->
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .height(20.dp + (wave * ((i + 1) % 5)).dp)
                    .clip(CircleShape)
                    .background(config.contentColor)
            )
        }
    }
}

// 点动画
@Composable
private fun DotsLoadingContent(config: LoadingConfig) {
    // This holds the index, 0 to 2, of the dot currently drawn at full opacity.
    var currentDot by remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()
    
    LaunchedEffect(Unit) {
        // The loop runs in the remembered scope rather than the effect's own scope, and that scope
        // is cancelled when this composable leaves composition.
        scope.launch {
            while (true) {
                delay(config.animation.duration / 3L)
                // Every third of the duration the highlight moves one dot right, wrapping from 2
                // back to 0. For example, a duration of 900 moves it every 300 ms.
                currentDot = (currentDot + 1) % 3
            }
        }
    }
    
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The active dot uses the full content colour and the other two use 0.3 alpha. Each dot is
        // a quarter of config.size.
        repeat(3) { i ->
            Box(
                modifier = Modifier
                    .size(config.size / 4)
                    .clip(CircleShape)
                    .background(
                        config.contentColor.copy(
                            alpha = if (i == currentDot) 1f else 0.3f
                        )
                    )
            )
        }
    }
}

// 默认加载内容
@Composable
private fun DefaultLoadingContent(config: LoadingConfig) {
    // The default content is the animation chosen by the type the config names.
    when (config.type) {
        // Every branch receives the whole config, so size, colours, stroke width and timing all
        // come from one object.
        LoadingAnimationType.Circular -> CircularLoadingContent(config)
        LoadingAnimationType.Linear -> LinearLoadingContent(config)
        LoadingAnimationType.Pulse -> PulseLoadingContent(config)
        LoadingAnimationType.Bounce -> BounceLoadingContent(config)
        LoadingAnimationType.Wave -> WaveLoadingContent(config)
        LoadingAnimationType.Dots -> DotsLoadingContent(config)
        is LoadingAnimationType.Custom -> config.type.content(null)
    }
}
