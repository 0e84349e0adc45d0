/*
 * Picks the text style for a tab label and provides it to the label content. With a progress value
 * it blends the unselected and selected styles, and with NaN it switches between them on selected.
 */
package com.syverio.design.tabpager.tab

import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable

/**
 * 标签文本内容容器
 *
 * 根据选中状态、文本样式配置和动画进度,自动管理文本样式的切换和过渡。
 * 支持静态和动画两种模式。
 *
 * @param config 标签样式配置
 * @param progress 动画进度,NaN 表示静态模式
 * @param selected 标签是否被选中
 * @param content 要渲染的文本内容
 */
@Composable
internal fun TabItemTextContent(
    config: TabItemConfig,
    progress: Float,
    selected: Boolean,
    content: @Composable () -> Unit
) {
    val textStyleConfig = config.textStyleConfig

    // NaN marks static mode; any other progress value takes the blending path, whatever selected
    // is.
    val textStyle = if (!progress.isNaN()) {
        // Progress goes through TabAnimationSpec's fraction mapping before blending, so
        // lerpTextStyle gets the mapped fraction, not the raw progress.
        val fraction = TabAnimationSpec.getInterpolatedFraction(progress)
        lerpTextStyle(
            textStyleConfig.unselectedStyle,
            textStyleConfig.selectedStyle,
            fraction
        )
    } else {
        // In static mode selected is the only input and the style changes at once, with no blend.
        if (selected) textStyleConfig.selectedStyle else textStyleConfig.unselectedStyle
    }

    // ProvideTextStyle makes the chosen style the local default, so text inside content uses it
    // unless that text sets its own style.
    ProvideTextStyle(textStyle) { content() }
}
