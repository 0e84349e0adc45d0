/*
 * Draws a pull-to-refresh header from a ComposeRefreshState, centered in a full-width box that
 * wraps its content height. The main variant shows a spinner while refreshing and an arrow
 * otherwise, while the simple variant delegates to DefaultRefreshIndicator with fixed texts.
 */
package com.zj.compose.refreshlayout.indicators

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.syverio.designsys.refreshlayout.ComposeRefreshState
import com.syverio.designsys.refreshlayout.indicators.DefaultRefreshIndicator

@Composable
fun LottieRefreshIndicator(
    state: ComposeRefreshState,
    baseOffset: Int,
    modifier: Modifier = Modifier.size(150.dp),
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.Center,
    ) {
        // The branch is re-read on each recomposition, so the spinner replaces the arrow once
        // refreshing starts.
        if (state.isRefreshing) {
            CircularProgressIndicator(
                modifier = modifier.size(48.dp),
                color = Color(0xFF33AAFF)
            )
        } else {
            // Outside refreshing, the arrow is driven by headerState, sized the same way.
            ArrowIndicator(
                headerState = state.headerState,
                modifier = modifier.size(36.dp),
                color = Color(0xFF33AAFF)
            )
        }
    }
}

/**
 * 简化版本，直接使用默认刷新指示器
 */
@Composable
fun SimpleLottieRefreshIndicator(
    state: ComposeRefreshState,
    baseOffset: Int,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.Center,
    ) {
        // 这里简化处理，直接使用默认指示器
        DefaultRefreshIndicator(
            state = state,
            pullDownText = "请添加Lottie依赖使用动画",
            refreshingText = "Lottie依赖未添加",
            releaseText = "释放加载"
        )
    }
}
