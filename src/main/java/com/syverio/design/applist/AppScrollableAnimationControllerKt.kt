/*
 * Returns one controller per state across recompositions, and builds a new controller when a
 * different state is passed.
 */
@file:JvmName("AppScrollableAnimationControllerKt")

package com.syverio.design.applist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * 记住AppScrollableAnimationController实例的Composable函数
 */
@Composable
fun rememberAppScrollableAnimationController(state: AppScrollableState): AppScrollableAnimationController {
    return remember(state) { AppScrollableAnimationController(state) }
}
