// Stand-in for the Scale image viewer (com.jvziyaoyao.scale), not the real library: a small
// replacement of the previewer state. It knows the page count, the page keys, whether the
// previewer is shown and which page it shows; open/enterTransform show it, close/exitTransform
// hide it (without the real library's transition animations).
package com.jvziyaoyao.scale.zoomable.previewer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

class PreviewerState(
    val pageCount: () -> Int,
    val getKey: (Int) -> Any,
) {
    var visible by mutableStateOf(false)
        private set

    var currentPage by mutableIntStateOf(0)
        private set

    suspend fun open(index: Int = 0) {
        currentPage = index.coerceIn(0, (pageCount() - 1).coerceAtLeast(0))
        visible = true
    }

    suspend fun enterTransform(index: Int) = open(index)

    suspend fun close() {
        visible = false
    }

    suspend fun exitTransform() = close()
}

@Composable
fun rememberPreviewerState(
    pageCount: () -> Int,
    getKey: (Int) -> Any = { it },
): PreviewerState = remember { PreviewerState(pageCount, getKey) }
