/*
 * Two composables draw a main text followed by a suffix text in a bottom-aligned row, and they
 * fade the suffix out and back in. Each one keeps a remembered alpha state that a LaunchedEffect
 * coroutine writes and the suffix's alpha modifier reads. The fade runs once on first composition
 * and again whenever the effect key changes. The key is flashTrigger in the first composable and
 * value in the second.
 */
package com.syverio.businessui.text

import android.annotation.SuppressLint
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.animation.core.LinearEasing

/**
 * 只在调用策略中处理过状态变化，可以使用该组件，每次调用强制刷新
 */
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun SplitTimerTextWithTrigger(
    value: String,
    flashValue: String = "'",
    flashTrigger: Any,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    flashStyle: TextStyle = LocalTextStyle.current,
    color: Color = Color.Unspecified,
    flashColor: Color = Color.Unspecified,
    fadeDuration: Int = 150,
) {
    // The state starts at 1f, so the suffix is fully visible before the effect's first frame and
    // after each cycle ends.
    val alpha = remember { mutableFloatStateOf(1f) }

    // If the key changes mid-fade, the running coroutine is cancelled and the cycle restarts from
    // 1f. If the new key equals the old one, the fade does not replay.
    LaunchedEffect(flashTrigger) {
        // The two animate calls suspend in sequence, so one cycle lasts twice fadeDuration, for
        // example 150 gives 300 ms. The lambda's value parameter shadows the value parameter of
        // the composable.
        animate(
            initialValue = 1f,
            targetValue = 0f,
            animationSpec = tween(fadeDuration, easing = LinearEasing)
        ) { value, _ ->
            alpha.floatValue = value
        }
        // This call starts only after the fade-out has reached 0f.
        animate(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = tween(fadeDuration, easing = LinearEasing)
        ) { value, _ ->
            alpha.floatValue = value
        }
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        Text(
            text = value,
            color = color,
            style = style,
        )
        // Reading floatValue during composition makes the composable recompose on every animation
        // frame.
        Text(
            text = flashValue,
            modifier = Modifier
                .alpha(alpha.floatValue),
            color = flashColor,
            style = flashStyle,
        )
    }
}

/**
 * 以value为key，每当value变化时触发渐变动画
 */
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun SplitTimerTextFixed(
    value: String,
    flashValue: String = "'",
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    flashStyle: TextStyle = LocalTextStyle.current,
    color: Color = Color.Unspecified,
    flashColor: Color = Color.Unspecified,
    fadeDuration: Int = 150,
) {
    val alpha = remember { mutableFloatStateOf(1f) }
    // Keys are compared by equality, so a new value with the same text does not restart the fade.
    LaunchedEffect(value) {
        animate(
            initialValue = 1f,
            targetValue = 0f,
            animationSpec = tween(fadeDuration, easing = LinearEasing)
        ) { value, _ ->
            alpha.floatValue = value
        }
        animate(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = tween(fadeDuration, easing = LinearEasing)
        ) { value, _ ->
            alpha.floatValue = value
        }
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        Text(
            text = value,
            color = color,
            style = style,
        )
        // The alpha is applied only to the suffix, so the main text never fades.
        Text(
            text = flashValue,
            modifier = Modifier
                .alpha(alpha.floatValue),
            color = flashColor,
            style = flashStyle,
        )
    }
}
