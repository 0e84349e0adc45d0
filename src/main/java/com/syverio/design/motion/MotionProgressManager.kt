package com.syverio.design.motion

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 用于控制 MotionLayout 的 progress 状态
 * 使用 ScrollState 的不同值来触发动画插值
 *
 * @param expandedHeight 展开状态高度
 * @param collapsedHeight 折叠状态高度
 * @param density pixels per dp, since list scroll offsets are in pixels
 */
class MotionProgressManager(
    val expandedHeight: Dp = 280.dp,
    val collapsedHeight: Dp = 80.dp,
    private val density: Float
) {
    // 使用 Compose 原生状态，实现精准重组（只有读取它的组件才重组）
    private val mProgressState = mutableFloatStateOf(0f)

    // 内部属性，通过 Compose 状态管理
    private var mProgress: Float
        get() = mProgressState.floatValue
        set(value) {
            mProgressState.floatValue = value
        }

    // 计算总折叠距离
    val totalScrollDistance: Float = (expandedHeight - collapsedHeight).value

    /**
     * 获取当前动画进度值
     * 0f = 展开状态，1f = 折叠状态
     *
     * ⚠️ 读取此属性的 Composable 会被自动订阅，progress 改变时自动重组
     */
    val progress: Float
        get() = mProgress

    /**
     * 获取当前高度
     * ⚠️ 读取此属性的 Composable 会被自动订阅，progress 改变时自动重组
     */
    val currentHeight: Dp
        get() {
            val scrollOffset = totalScrollDistance * mProgress
            // With the defaults, progress 0.25 gives 280 - 50 = 230dp.
            return expandedHeight - Dp(scrollOffset)
        }

    /**
     * 获取目标滚动 offset（用于与 ScrollState 同步）
     * ⚠️ 读取 progress 的 Composable 会被自动订阅
     */
    val targetScrollOffset: Int
        get() = (mProgress * totalScrollDistance * density).toInt()

    /**
     * 更新 progress
     */
    fun updateProgress(scrollOffset: Int, isFirstItemVisible: Boolean) {
        // Once the first item leaves the screen, progress keeps its last value and no longer
        // follows the offset.
        if (!isFirstItemVisible) return

        // Progress is the pixel offset as a fraction of the collapse distance in pixels, clamped to
        // 0..1. With the defaults the distance is 200dp, so at density 2 offset 100 gives 0.25 and
        // offset 800 gives 1.
        val newProgress = (scrollOffset / (totalScrollDistance * density)).coerceIn(0f, 1f)
        // The state is written only when the clamped value changes, for example not while
        // scrolling further when already fully collapsed.
        if (newProgress != mProgress) {
            mProgress = newProgress
        }
    }

    /**
     * 重置进度
     */
    fun reset() {
        mProgress = 0f
    }
}

/**
 * Composable scope 中创建 MotionProgressManager
 */
@Composable
fun rememberMotionProgressManager(
    expandedHeight: Dp = 280.dp,
    collapsedHeight: Dp = 80.dp
): MotionProgressManager {
    val density = LocalDensity.current.density
    // remember has no keys, so the first height arguments and density are kept and later changes
    // to them are ignored.
    return remember {
        MotionProgressManager(
            expandedHeight = expandedHeight,
            collapsedHeight = collapsedHeight,
            density = density
        )
    }
}
