// Stand-in for the Scale image viewer (com.jvziyaoyao.scale), not the real library: a full-screen
// pager of images shown while the state is visible. Each page draws the painter that imageLoader
// returns, fitted to the screen; tapping a page calls the gesture scope's onTap. No zoom.
package com.jvziyaoyao.scale.image.previewer

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import com.jvziyaoyao.scale.zoomable.pager.PagerGestureScope
import com.jvziyaoyao.scale.zoomable.previewer.PreviewerState
import kotlinx.coroutines.launch

@Composable
fun ImagePreviewer(
    state: PreviewerState,
    modifier: Modifier = Modifier,
    imageLoader: @Composable (Int) -> Pair<Any?, Size?>,
    gestureScope: PagerGestureScope = PagerGestureScope(),
) {
    if (!state.visible) return
    val scope = rememberCoroutineScope()
    BackHandler { scope.launch { state.close() } }
    val pagerState = rememberPagerState(initialPage = state.currentPage) { state.pageCount() }
    HorizontalPager(
        state = pagerState,
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black),
        key = { state.getKey(it) },
    ) { page ->
        val (model, _) = imageLoader(page)
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(gestureScope) {
                    detectTapGestures(
                        onTap = { gestureScope.onTap(it) },
                        onDoubleTap = { gestureScope.onDoubleTap(it) },
                        onLongPress = { gestureScope.onLongPress(it) },
                    )
                }
        ) {
            if (model is Painter) {
                Image(
                    painter = model,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}
