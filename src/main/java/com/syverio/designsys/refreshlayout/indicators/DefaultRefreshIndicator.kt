/*
 * Draws a pull-to-refresh header whose text and icon are chosen only from state.headerState of the
 * given ComposeRefreshState. A fixed-height box centers a row holding a spinner or an arrow, then
 * an optional label. Two AnimatedVisibility blocks use opposite conditions, so once a fade
 * finishes, exactly one icon remains. The function holds no state of its own.
 */
package com.syverio.designsys.refreshlayout.indicators

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.syverio.designsys.refreshlayout.ComposeRefreshState
import com.syverio.designsys.refreshlayout.RefreshHeaderState
import com.zj.compose.refreshlayout.indicators.ArrowIndicator
import com.zj.compose.refreshlayout.indicators.CircularProgressIndicator

/**
 * 默认刷新指示器，根据刷新头部状态显示对应的图标和文本。 当刷新头部状态为RefreshHeaderState.Refreshing时，显示正在刷新文本同时显示进度条。
 * 当刷新头部状态为RefreshHeaderState.ReleaseToRefresh时，显示释放刷新文本同时显示箭头图标。 当刷新头部状态为RefreshHeaderState.PullDownToRefresh
 * 时，显示下拉文本同时显示箭头图标。
 *
 * @param state 刷新状态
 * @param modifier 修饰符
 * @param indicatorColor 指示器颜色
 * @param textColor 文本颜色
 * @param showText 是否显示文本
 * @param pullDownText 下拉文本
 * @param refreshingText 正在刷新文本
 * @param releaseText 释放刷新文本
 */
@Composable
fun DefaultRefreshIndicator(
    state: ComposeRefreshState,
    modifier: Modifier = Modifier,
    indicatorColor: Color = Color.Gray,
    textColor: Color = MaterialTheme.colorScheme.onSurface,
    showText: Boolean = true,
    pullDownText: String = "下拉刷新",
    refreshingText: String = "正在刷新...",
    releaseText: String = "释放刷新"
) {
    // The when has no else branch, so it compiles only while these three branches cover every
    // RefreshHeaderState value; a new value needs its own label here.
    val headerText = when (state.headerState) {
        RefreshHeaderState.PullDownToRefresh -> pullDownText
        RefreshHeaderState.Refreshing -> refreshingText
        RefreshHeaderState.ReleaseToRefresh -> releaseText
    }

    // The height stays 60.dp whatever the text or icon size, and the row is centered inside it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This block and the next both stay in the row while they fade, so when entering or
            // leaving Refreshing, the spinner and the arrow briefly sit side by side.
            AnimatedVisibility(
                visible = state.headerState == RefreshHeaderState.Refreshing,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                CircularProgressIndicator(
                    color = indicatorColor
                )
            }
            AnimatedVisibility(
                visible = state.headerState != RefreshHeaderState.Refreshing,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The arrow receives the raw header state rather than a boolean, so it can tell
                // pull-down apart from release.
                ArrowIndicator(
                    headerState = state.headerState,
                    color = indicatorColor
                )
            }

            // With showText false, the spacer is dropped too, leaving the icon alone and centered;
            // headerText is still computed but goes unused.
            if (showText) {
                Spacer(Modifier.width(12.dp))
                Text(
                    text = headerText,
                    modifier = Modifier.padding(end = 4.dp),
                    color = textColor,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
