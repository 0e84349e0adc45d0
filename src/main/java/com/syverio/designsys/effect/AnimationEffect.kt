/*
 * Applies a fade or scale look to caller content through a graphics-layer modifier driven by one
 * boolean state, which starts from isActive and is re-synced when isActive changes. With
 * observeLifecycle set, each ON_RESUME also switches the state on. While the state is on but
 * isActive is false, a delayed effect switches it off after duration milliseconds.
 */
package com.syverio.designsys.effect

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.delay

@Composable
fun AnimationEffect(
    type: AnimationType = AnimationType.FADE,
    duration: Int = 500,
    observeLifecycle: Boolean = false,
    isActive: Boolean = false,
    content: @Composable (Modifier) -> Unit
) {
    val animationState = remember { mutableStateOf(isActive) }
    
    LaunchedEffect(isActive) {
        animationState.value = isActive
    }
    
    if (observeLifecycle) {
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on the owner, so the observer moves to a new owner and is removed on dispose.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    animationState.value = true
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
        }
    }
    
    // Rebuilt when the state or type changes; FADE gives alpha 1 or 0.3, SCALE 1 or 0.8, BOUNCE
    // 1.05 or 1.
    val modifier = remember(animationState.value, type) {
        Modifier.composed {
            when (type) {
                AnimationType.FADE -> {
                    Modifier.graphicsLayer { alpha = if (animationState.value) 1f else 0.3f }
                }
                AnimationType.SCALE -> {
                    Modifier.graphicsLayer { 
                        val scale = if (animationState.value) 1f else 0.8f
                        scaleX = scale
                        scaleY = scale
                    }
                }
                AnimationType.BOUNCE -> {
                    Modifier.graphicsLayer { 
                        val scale = if (animationState.value) 1.05f else 1f
                        scaleX = scale
                        scaleY = scale
                    }
                }
            }
        }
    }
    
    content(modifier)
    
    // 动画结束后返回初始状态
    if (animationState.value && !isActive) {
        // Example: with duration 500 and isActive false, a resume shows the on look for 500 ms,
        // then reverts.
        LaunchedEffect(animationState.value) {
            delay(duration.toLong())
            animationState.value = false
        }
    }
}
