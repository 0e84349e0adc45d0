/*
 * Wraps content in a Box and hands it a background color that animates between flashColor and
 * idleColor. The flashing flag comes from the global flash manager, or, when useGlobalFlash is
 * false, from local state driven by isActive and an optional repeating timer. Each time the flag
 * turns false, onFlashCycle runs.
 */
package com.syverio.designsys.effect

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.syverio.designsys.coutdowns.rememberGlobalFlashManager
import kotlinx.coroutines.delay

@Composable
fun FlashEffect(
    modifier: Modifier = Modifier,
    interval: Int = 0, // 默认为0，即不自动闪动
    duration: Int = 500,
    flashColor: Color = Color.Red,
    idleColor: Color = Color.Transparent,
    isActive: Boolean = false,
    useGlobalFlash: Boolean = true,
    onFlashCycle: () -> Unit = {},
    content: @Composable BoxScope.(Color) -> Unit
) {
    val flashManager = rememberGlobalFlashManager()
    val localFlashing = remember { mutableStateOf(isActive) }

    val flashing = if (useGlobalFlash) {
        flashManager.isFlashing.value
    } else {
        localFlashing.value
    }

    // Keyed on isActive, so later changes also reach local state; global mode ignores them.
    LaunchedEffect(isActive) {
        if (!useGlobalFlash) {
            localFlashing.value = isActive
        }
    }

    if (interval > 0 && !useGlobalFlash) {
        LaunchedEffect(Unit) {
            // interval is in seconds: with 3 and duration 500, wait 3 s, flash 0.5 s, wait 3 s,
            // and repeat.
            delay(interval * 1000L)
            while (true) {
                localFlashing.value = true
                delay(duration.toLong())
                localFlashing.value = false
                delay(interval * 1000L)
            }
        }
    }

    // Each color change takes half of duration, so 500 gives 250 ms.
    val backgroundColor by animateColorAsState(
        targetValue = if (flashing) flashColor else idleColor,
        animationSpec = tween(duration / 2), label = "flashBackground"
    )

    // This also fires on first composition if flashing starts false.
    LaunchedEffect(flashing) {
        if (!flashing) {
            onFlashCycle()
        }
    }

    // 创建无阴影的 Box，内容通过 lambda 传递
    Box(modifier = modifier) {
        content(backgroundColor)
    }
}
