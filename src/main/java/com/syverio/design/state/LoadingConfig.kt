package com.syverio.design.state

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.AppThemeUtils

/**
 * 加载状态配置
 *
 * 用于自定义加载指示器的外观和行为
 *
 * @property type 加载动画类型
 * @property backgroundColor 背景遮罩颜色
 * @property contentColor 内容颜色
 * @property message 加载文本消息
 * @property messageColor 消息颜色
 * @property size 加载指示器大小
 * @property strokeWidth 线条宽度
 * @property showScrim 是否显示背景遮罩
 * @property dismissOnBackPress 按返回键是否可取消
 * @property dismissOnClickOutside 点击外部区域是否可取消
 * @property animation 动画配置（包含时长等参数）
 */
data class LoadingConfig(
    // 基础配置
    val type: LoadingAnimationType = LoadingAnimationType.Circular,
    val backgroundColor: Color = Color(0x80000000),
    val contentColor: Color = AppThemeUtils.colorScheme.primary,
    // 文本配置
    val message: String? = null,
    val messageColor: Color = AppThemeUtils.colorScheme.onSurface,
    // 尺寸配置
    val size: Dp = 48.dp,
    val strokeWidth: Dp = 4.dp,
    // 行为配置
    val showScrim: Boolean = true,
    val dismissOnBackPress: Boolean = false,
    val dismissOnClickOutside: Boolean = false,
    // 动画配置
    val animation: LoadingAnimation = LoadingAnimation()
)
