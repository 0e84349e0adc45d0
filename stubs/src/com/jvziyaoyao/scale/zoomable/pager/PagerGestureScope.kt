// Stand-in for the Scale image viewer (com.jvziyaoyao.scale), not the real library: the gesture
// callbacks of a previewer page.
package com.jvziyaoyao.scale.zoomable.pager

import androidx.compose.ui.geometry.Offset

class PagerGestureScope(
    val onTap: (Offset) -> Unit = {},
    val onDoubleTap: (Offset) -> Boolean = { false },
    val onLongPress: (Offset) -> Unit = {},
)
