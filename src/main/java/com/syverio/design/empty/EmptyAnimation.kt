package com.syverio.design.empty

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandIn
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween

/**
 * 空状态动画配置
 *
 * 用于配置空状态组件的动画效果，包括过渡动画、图标动画等。
 *
 * @property enter 进入动画，定义空状态显示时的过渡效果，默认为淡入加展开动画
 * @property exit 退出动画，定义空状态隐藏时的过渡效果，默认为淡出加收缩动画
 * @property contentAnimation 内容切换动画，定义内容变化时的过渡效果，默认为淡入加展开与淡出加收缩
 * @property iconAnimation 是否启用图标动画，默认为true
 * @property iconAnimationSpec 图标动画规范，定义图标动画的参数，默认为无限往返2000ms的动画
 */
data class EmptyAnimation(
    val enter: EnterTransition = fadeIn() + expandVertically(),
    val exit: ExitTransition = fadeOut() + shrinkVertically(),
    val contentAnimation: ContentTransform = fadeIn() + expandIn() togetherWith
            fadeOut() + shrinkOut(),
    val iconAnimation: Boolean = true,
    val iconAnimationSpec: InfiniteRepeatableSpec<Float> = infiniteRepeatable(
        animation = tween(2000),
        repeatMode = RepeatMode.Reverse
    )
)
