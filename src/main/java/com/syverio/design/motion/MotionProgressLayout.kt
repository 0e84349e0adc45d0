package com.syverio.design.motion

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.lerp
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.MotionLayout
import androidx.constraintlayout.compose.MotionLayoutScope

/**
 * Motion 进度布局组件
 *
 * 使用 ConstraintLayout 的 MotionLayout 机制，根据滚动进度计算插值并应用变换。
 * Compose 会自动处理所有组件的生命周期，无需手动干预。
 *
 * 使用方式：
 * MotionProgressLayout(
 *     startSet = { ... },
 *     endSet = { ... }
 * ) { motionProgress ->
 *     val title by createRefFor("title")
 *
 *     LargeTopAppBar(
 *         title = {
 *             Text(
 *                 "标题",
 *                 modifier = Modifier
 *                     .constrainAs(title) {
 *                         // 布局约束
 *                         start.linkTo(parent.start, margin = 16.dp)
 *                         bottom.linkTo(parent.bottom, margin = 16.dp)
 *
 *                         // 动画属性
 *                         customFloat("textSize", 24f, 20f)
 *                         customColor("textColor", Color.Black, Color.Red)
 *                     }
 *             )
 *         },
 *         modifier = Modifier.fillMaxWidth()
 *     )
 * }
 *
 * @param startSet 起始约束集
 * @param endSet 结束约束集
 * @param content 内容 Composable，接收 MotionLayoutScope 和动画进度
 */
@OptIn(ExperimentalMotionApi::class)
@Composable
fun MotionProgressLayout(
    modifier: Modifier = Modifier,
    startSet: ConstraintSetScope.() -> Unit,
    endSet: ConstraintSetScope.() -> Unit,
    content: @Composable MotionLayoutScope.(progress: Float) -> Unit
) {
    // 获取进度管理器
    val manager = requireMotionManager()
    // Reading progress here subscribes this composable to the manager's state, so every progress
    // change recomposes it and recomputes the height.
    val progress = manager.progress

    // 计算动态高度
    val currentHeight = lerp(manager.expandedHeight, manager.collapsedHeight, progress)

    // MotionLayout 自带插值机制，不需要手动计算 motionProgress

    val start = ConstraintSet { startSet() }
    val end = ConstraintSet { endSet() }

    // With the default 280dp and 80dp heights, progress 0.5 gives a height of 180dp.
    val modifier = modifier.height(currentHeight)

    // The same progress drives both the height and the start-to-end constraint interpolation, so
    // size and layout change together.
    MotionLayout(
        start = start,
        end = end,
        progress = progress,
        modifier = modifier,
    ) {
        // Content also gets the raw progress, for values the constraint sets do not express.
        content(progress)
    }
}
