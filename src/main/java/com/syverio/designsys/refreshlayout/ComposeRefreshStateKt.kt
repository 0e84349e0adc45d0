/*
 * Keeps one ComposeRefreshState across recompositions and copies the latest arguments into it on
 * every recomposition, so remember's initial values only seed creation.
 */
package com.syverio.designsys.refreshlayout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberRefreshState(
    refreshing: Boolean,
    refreshTrigger: Float,
    maxDrag: Float
): ComposeRefreshState = remember {
    ComposeRefreshState(
        refreshing = refreshing,
        refreshTrigger = refreshTrigger,
        maxDrag = maxDrag
    )
}.apply {
    this.refreshing = refreshing
    this.refreshTrigger = refreshTrigger
    this.maxDrag = maxDrag
}
