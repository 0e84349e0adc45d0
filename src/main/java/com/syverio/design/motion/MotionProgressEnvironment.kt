/*
 * Creates one MotionProgressManager sized by width and height and exposes it to everything inside
 * content through a composition local, which requireMotionManager reads.
 */
package com.syverio.design.motion

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Defaults to null so that requireMotionManager can tell when no environment is present.
 */
val LocalMotionProgressManager = compositionLocalOf<MotionProgressManager?> { null }

@Composable
fun MotionProgressEnvironment(
    width: Dp = 280.dp,
    height: Dp = 80.dp,
    content: @Composable () -> Unit
) {
    val motionProgressManager = rememberMotionProgressManager(width, height)

    CompositionLocalProvider(LocalMotionProgressManager provides motionProgressManager) {
        content()
    }
}

@Composable
fun requireMotionManager(): MotionProgressManager {
    return LocalMotionProgressManager.current
        ?: throw IllegalStateException("MotionProgressManager is not provided. Did you forget to wrap your content in MotionEnvironment?")
}
