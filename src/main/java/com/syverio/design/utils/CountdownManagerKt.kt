/*
 * Ties a CountDownManager to composition. remember keeps one instance across recompositions and
 * ignores later initialSeconds changes, and leaving composition cancels the countdown through
 * dispose.
 */
@file:JvmName("CountdownManagerKt")

package com.syverio.design.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember

/**
 * 获取一个可在 Composable 中使用的 CountDownManager 实例。
 *
 * @param initialSeconds 倒计时的初始秒数，默认为 60 秒。
 */
@Composable
fun rememberCountDownManager(initialSeconds: Int = 60): CountDownManager {
    val manager = remember { CountDownManager(initialSeconds) }
    DisposableEffect(Unit) {
        onDispose {
            manager.dispose()
        }
    }
    return manager
}
