/*
 * Builds an AppScrollableState once per composition position and keeps it across recompositions;
 * remember has no keys, so later initial arguments are ignored.
 */
@file:JvmName("AppScrollableStateKt")

package com.syverio.design.applist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * 创建并记住一个AppScrollableState实例
 */
@Composable
fun rememberAppScrollableState(
    initialExpanded: Boolean = true,
    initialScrollOffset: Float = 0f
): AppScrollableState {
    return remember {
        AppScrollableState(
            initialExpanded = initialExpanded,
            initialScrollOffset = initialScrollOffset
        )
    }
}
