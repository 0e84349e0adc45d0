/*
 * Supplies the animation spec for the background color transition when a tab's selected state
 * changes, called like a function through its invoke operator.
 */
package com.syverio.design.tabpager.tab

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * 背景颜色动画规格
 *
 * 为选中状态切换时的背景颜色过渡提供动画规格。
 */
internal object BackgroundColorAnimationSpec {

    @Composable
    operator fun invoke(
        animateColor: Transition.Segment<Boolean>
    ): FiniteAnimationSpec<Color> {
        // Returns the shared TabAnimationSpec.colorSpec, the same spec ContentColorAnimationSpec
        // returns, so background and content colors animate with one timing.
        return TabAnimationSpec.colorSpec
    }
}
