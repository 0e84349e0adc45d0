/*
 * Provides a composable that remembers a lifecycle observer calling onResume on each ON_RESUME
 * event; it only creates the observer, so the caller must add it to a Lifecycle for it to fire.
 */
@file:JvmName("PermissionUtilsKt")

package com.syverio.design.permission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * 记住一个在 ON_RESUME 时回调 onResume 的 Lifecycle 监听
 */
@Composable
fun rememberPermissionLifecycleObserver(
    onResume: () -> Unit
): LifecycleEventObserver {
    val context = LocalContext.current
    return remember {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                onResume()
            }
        }
    }
}
