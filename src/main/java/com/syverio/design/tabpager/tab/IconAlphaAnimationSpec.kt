/*
 * Supplies the Float animation spec for the icon alpha transition between selected and unselected,
 * called like a function through invoke.
 */
package com.syverio.design.tabpager.tab

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.runtime.Composable

/**
 * 图标透明度动画规格
 *
 * 为选中/未选中状态切换时的图标透明度过渡提供动画规格。
 */
internal object IconAlphaAnimationSpec {

    @Composable
    operator fun invoke(
        animateFloat: Transition.Segment<Boolean>
    ): FiniteAnimationSpec<Float> {
        // Uses TabAnimationSpec.contentSpec, a Float spec, not the colorSpec shared by the two
        // color specs.
        return TabAnimationSpec.contentSpec
    }
}
