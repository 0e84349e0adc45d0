package com.syverio.design.appbar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.AppThemeUtils

/**
 * 顶部栏样式配置数据类
 */
data class AppBarConfig(
    // 背景颜色
    val backgroundColor: Color = AppThemeUtils.colorScheme.surface,
    // 内容颜色
    val contentColor: Color = AppThemeUtils.colorScheme.primaryContainer,
    // 阴影
    val elevation: Dp = 0.dp,
    // 状态栏颜色
    val statusBarColor: Color? = Color.White,
    // 底部导航栏颜色
    val navigationBarColor: Color? = Color.White,
    // 状态栏是否为浅色（为 true 时使用深色图标）
    val isStatusBarLight: Boolean = true,
    // 底部导航栏是否为浅色（为 true 时使用深色按钮）
    val isNavigationBarLight: Boolean = true,
    // 是否沉浸式状态栏（状态栏透明）
    val isImmersive: Boolean = false,
    // 是否透明底部导航栏
    val isTransparentNavigationBar: Boolean = false,
)
